/*
 * Describes the ClassEntryPanel bean to JavaBeans introspection through nine property descriptors,
 * one method descriptor for main, an empty event-set list, and the superclass's BeanInfo as
 * additional info. getPropertyDescriptors and getMethodDescriptors call one builder method per
 * feature. Each builder resolves accessors on getBeanClass, first by exact signature and then by
 * name and parameter count through findMethod. Most failures go to handleException, which does
 * nothing, so a builder that cannot recover returns null instead of throwing. No fields are kept,
 * and each builder call creates new descriptor objects.
 */
package com.selbedor.gui.components.introspection;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

/**
 * Extending SimpleBeanInfo leaves the methods not overridden here, such as getIcon and
 * getDefaultPropertyIndex, at their defaults, which tell the Introspector to use its own analysis.
 */
public class ClassEntryPanelBeanInfo
extends SimpleBeanInfo
{
    /**
     * The other property builders repeat this pattern. It tries an exact accessor lookup, then a
     * name-and-count fallback, then the convention-based constructor, and an outer catch yields
     * null if all of these fail.
     */
    public PropertyDescriptor allowInterfacePropertyDescriptor() {
        PropertyDescriptor aDescriptor = null;
        try {
            try {
                Method aGetMethod = null;
                try {
                    Class[] aGetMethodParameterTypes = new Class[0];
                    // With an empty parameter array, getMethod matches only a public no-argument
                    // getAllowInterface. Otherwise it throws NoSuchMethodException, and control
                    // moves to the fallback below.
                    aGetMethod = getBeanClass().getMethod("getAllowInterface", aGetMethodParameterTypes);
                } catch (Throwable exception) {
                    handleException(exception);
                    // findMethod loosens the match to name plus parameter count and returns null
                    // on a miss, so aGetMethod may still be null after this line.
                    aGetMethod = findMethod(getBeanClass(), "getAllowInterface", 0);
                }
                Method aSetMethod = null;
                try {
                    Class[] aSetMethodParameterTypes = { boolean.class };
                    aSetMethod = getBeanClass().getMethod("setAllowInterface", aSetMethodParameterTypes);
                } catch (Throwable exception) {
                    handleException(exception);
                    // This fallback accepts any public one-argument setAllowInterface, whatever
                    // its parameter type.
                    aSetMethod = findMethod(getBeanClass(), "setAllowInterface", 1);
                }
                // This constructor checks that the getter and setter types agree. On a mismatch it
                // throws IntrospectionException, which is caught below, and the descriptor is
                // rebuilt from naming conventions.
                aDescriptor = new PropertyDescriptor("allowInterface", aGetMethod, aSetMethod);
            } catch (Throwable exception) {
                handleException(exception);
                // The two-argument constructor finds accessors by convention on the bean class,
                // trying isAllowInterface before getAllowInterface, and throws if they are absent.
                // That exception skips to the outer catch, so the method returns null.
                aDescriptor = new PropertyDescriptor("allowInterface", getBeanClass());
            }
            // This line is reached only after one of the two constructors succeeded, so
            // aDescriptor is non-null here.
            aDescriptor.setShortDescription("specifies whether user can enter an interface");
        } catch (Throwable exception) {
            handleException(exception);
        }
        // Returns null when both construction paths threw.
        return aDescriptor;
    }

    /**
     * Builds the Color-typed background property. The exact setter lookup succeeds only for a
     * public setBackground(Color).
     */
    public PropertyDescriptor backgroundPropertyDescriptor() {
        PropertyDescriptor aDescriptor = null;
        try {
            try {
                Method aGetMethod = null;
                try {
                    Class[] aGetMethodParameterTypes = new Class[0];
                    aGetMethod = getBeanClass().getMethod("getBackground", aGetMethodParameterTypes);
                } catch (Throwable exception) {
                    handleException(exception);
                    aGetMethod = findMethod(getBeanClass(), "getBackground", 0);
                }
                Method aSetMethod = null;
                try {
                    Class[] aSetMethodParameterTypes = { Color.class };
                    aSetMethod = getBeanClass().getMethod("setBackground", aSetMethodParameterTypes);
                } catch (Throwable exception) {
                    handleException(exception);
                    aSetMethod = findMethod(getBeanClass(), "setBackground", 1);
                }
                aDescriptor = new PropertyDescriptor("background", aGetMethod, aSetMethod);
            } catch (Throwable exception) {
                handleException(exception);
                aDescriptor = new PropertyDescriptor("background", getBeanClass());
            }
            aDescriptor.setShortDescription("Background color");
        } catch (Throwable exception) {
            handleException(exception);
        }
        return aDescriptor;
    }

    /**
     * Builds the String-typed caption property. Unlike allowInterface and background, it gets no
     * short description.
     */
    public PropertyDescriptor captionPropertyDescriptor() {
        PropertyDescriptor aDescriptor = null;
        try {
            try {
                Method aGetMethod = null;
                try {
                    Class[] aGetMethodParameterTypes = new Class[0];
                    aGetMethod = getBeanClass().getMethod("getCaption", aGetMethodParameterTypes);
                } catch (Throwable exception) {
                    handleException(exception);
                    aGetMethod = findMethod(getBeanClass(), "getCaption", 0);
                }
                Method aSetMethod = null;
                try {
                    // A setCaption with any other single parameter type is found only by the
                    // findMethod fallback.
                    Class[] aSetMethodParameterTypes = { String.class };
                    aSetMethod = getBeanClass().getMethod("setCaption", aSetMethodParameterTypes);
                } catch (Throwable exception) {
                    handleException(exception);
                    aSetMethod = findMethod(getBeanClass(), "setCaption", 1);
                }
                aDescriptor = new PropertyDescriptor("caption", aGetMethod, aSetMethod);
            } catch (Throwable exception) {
                handleException(exception);
                aDescriptor = new PropertyDescriptor("caption", getBeanClass());
            }
        } catch (Throwable exception) {
            handleException(exception);
        }
        return aDescriptor;
    }

    /**
     * Builds the componentOrientation property. Besides the usual accessor lookup, the descriptor
     * carries an enumerationValues attribute for property editors.
     */
    public PropertyDescriptor componentOrientationPropertyDescriptor() {
        PropertyDescriptor aDescriptor = null;
        try {
            try {
                Method aGetMethod = null;
                try {
                    Class[] aGetMethodParameterTypes = new Class[0];
                    aGetMethod = getBeanClass().getMethod("getComponentOrientation", aGetMethodParameterTypes);
                } catch (Throwable exception) {
                    handleException(exception);
                    aGetMethod = findMethod(getBeanClass(), "getComponentOrientation", 0);
                }
                Method aSetMethod = null;
                try {
                    Class[] aSetMethodParameterTypes = { ComponentOrientation.class };
                    aSetMethod = getBeanClass().getMethod("setComponentOrientation", aSetMethodParameterTypes);
                } catch (Throwable exception) {
                    handleException(exception);
                    aSetMethod = findMethod(getBeanClass(), "setComponentOrientation", 1);
                }
                aDescriptor = new PropertyDescriptor("componentOrientation", aGetMethod, aSetMethod);
            } catch (Throwable exception) {
                handleException(exception);
                aDescriptor = new PropertyDescriptor("componentOrientation", getBeanClass());
            }
            // The entries come in triples: a display name, the ComponentOrientation constant
            // itself, and Java source text that reproduces it. Three constants give nine entries,
            // and the order inside each triple must be kept.
            aDescriptor.setValue ( "enumerationValues", new Object[] { "UNKNOWN", ComponentOrientation.UNKNOWN, "java.awt.ComponentOrientation.UNKNOWN", "LEFT_TO_RIGHT", ComponentOrientation.LEFT_TO_RIGHT, "java.awt.ComponentOrientation.LEFT_TO_RIGHT", "RIGHT_TO_LEFT", ComponentOrientation.RIGHT_TO_LEFT, "java.awt.ComponentOrientation.RIGHT_TO_LEFT" } );
        } catch (Throwable exception) {
            handleException(exception);
        }
        return aDescriptor;
    }

    /**
     * Builds the Color-typed errorColor property, like background. The exact setter lookup needs
     * setErrorColor(Color).
     */
    public PropertyDescriptor errorColorPropertyDescriptor() {
        PropertyDescriptor aDescriptor = null;
        try {
            try {
                Method aGetMethod = null;
                try {
                    Class[] aGetMethodParameterTypes = new Class[0];
                    aGetMethod = getBeanClass().getMethod("getErrorColor", aGetMethodParameterTypes);
                } catch (Throwable exception) {
                    handleException(exception);
                    aGetMethod = findMethod(getBeanClass(), "getErrorColor", 0);
                }
                Method aSetMethod = null;
                try {
                    Class[] aSetMethodParameterTypes = { Color.class };
                    aSetMethod = getBeanClass().getMethod("setErrorColor", aSetMethodParameterTypes);
                } catch (Throwable exception) {
                    handleException(exception);
                    aSetMethod = findMethod(getBeanClass(), "setErrorColor", 1);
                }
                aDescriptor = new PropertyDescriptor("errorColor", aGetMethod, aSetMethod);
            } catch (Throwable exception) {
                handleException(exception);
                aDescriptor = new PropertyDescriptor("errorColor", getBeanClass());
            }
        } catch (Throwable exception) {
            handleException(exception);
        }
        return aDescriptor;
    }

    /**
     * Looks up a public method by name and parameter count.
     *
     * @return the first matching method, or null if none is found.
     */
    public static Method findMethod(Class aClass, String methodName, int parameterCount) {
        try {
            // getMethods includes inherited public methods and returns them in no particular
            // order. So when several overloads share a name and parameter count, which one is
            // returned is not fixed.
            Method[] methods = aClass.getMethods();
            for (int index = 0; index < methods.length; index++) {
                Method method = methods[index];
                // Matches on arity and exact name only. For example, findMethod(getBeanClass(),
                // "setCaption", 1) returns the first public one-argument setCaption in the array,
                // whatever its parameter type.
                if (method.getParameterTypes().length == parameterCount && method.getName().equals(methodName)) {
                    return method;
                }
            }
            return null;
        } catch (Throwable exception) {
            // Any reflection failure, including a null aClass, gives the same null as a plain
            // miss, so callers cannot tell the two apart.
            return null;
        }
    }

    /**
     * Returns the BeanInfo of the bean's superclass, or null if it
     * cannot be obtained.
     */
    public BeanInfo[] getAdditionalBeanInfo() {
        // This stays null if introspecting the superclass throws IntrospectionException, which
        // leads to the null return at the end.
        BeanInfo superBeanInfo = null;
        Class superClass;
        try {
            // The class comes from a freshly built BeanDescriptor. If getBeanDescriptor gave null,
            // the NullPointerException is caught here and the method returns null.
            superClass = getBeanDescriptor().getBeanClass().getSuperclass();
        } catch (Throwable exception) {
            return null;
        }
        try {
            // The superclass BeanInfo supplies features declared by the superclass and its
            // ancestors, so this class lists only ClassEntryPanel's own additions.
            superBeanInfo = Introspector.getBeanInfo(superClass);
        } catch (IntrospectionException ie) {}
        // Wraps the single result in a one-element array, the form that getAdditionalBeanInfo must
        // return.
        if (superBeanInfo != null) {
            BeanInfo[] ret = new BeanInfo[1];
            ret[0] = superBeanInfo;
            return ret;
        }
        return null;
    }

    /**
     * Every builder resolves its accessors on this class, and getBeanDescriptor names the same
     * class directly, so both must change together.
     */
    public static Class getBeanClass() {
        return ClassEntryPanel.class;
    }

    /**
     * This must stay in step with getBeanClass if the bean class is renamed or moved.
     */
    public static String getBeanClassName() {
        return "com.selbedor.gui.components.introspection.ClassEntryPanel";
    }

    /**
     * Gets the bean's <code>BeanDescriptor</code>s.
     *
     * @return BeanDescriptor describing the editable
     * properties of this bean.  May return null if the
     * information should be obtained by automatic analysis.
     */
    public BeanDescriptor getBeanDescriptor() {
        // Only the bean class is given, with no customizer class. The empty catch leaves null,
        // which getAdditionalBeanInfo turns into a null return.
        BeanDescriptor aDescriptor = null;
        try {
            aDescriptor = new BeanDescriptor(ClassEntryPanel.class);
        } catch (Throwable exception) {}
        return aDescriptor;
    }

    /**
     * Gets the bean's <code>EventSetDescriptor</code>s.
     *
     * @return  An array of EventSetDescriptors describing the kinds of 
     * events fired by this bean.  May return null if the information
     * should be obtained by automatic analysis.
     */
    public EventSetDescriptor[] getEventSetDescriptors() {
        try {
            // An empty array, unlike null, tells the Introspector that the bean fires no events,
            // so automatic event-set discovery is not used.
            EventSetDescriptor[] aDescriptorList = new EventSetDescriptor[0];
            return aDescriptorList;
        } catch (Throwable exception) {
            handleException(exception);
            return null;
        }
    }

    /**
     * Gets the bean's <code>MethodDescriptor</code>s.
     *
     * @return  An array of MethodDescriptors describing the methods 
     * implemented by this bean.  May return null if the information
     * should be obtained by automatic analysis.
     */
    public MethodDescriptor[] getMethodDescriptors() {
        try {
            // main is the only method published. If its builder returned null, the array still has
            // one element, and that element is null.
            MethodDescriptor[] aDescriptorList = { main_javalangString__MethodDescriptor() };
            return aDescriptorList;
        } catch (Throwable exception) {
            handleException(exception);
            return null;
        }
    }

    /**
     * Gets the bean's <code>PropertyDescriptor</code>s.
     *
     * @return An array of PropertyDescriptors describing the editable
     * properties supported by this bean.  May return null if the
     * information should be obtained by automatic analysis.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Each builder catches Throwable itself, so a failed builder shows up as a null
            // element in this array rather than reaching the catch below.
            PropertyDescriptor[] aDescriptorList = {
                allowInterfacePropertyDescriptor(),
                backgroundPropertyDescriptor(),
                captionPropertyDescriptor(),
                componentOrientationPropertyDescriptor(),
                errorColorPropertyDescriptor(),
                showCaptionPropertyDescriptor(),
                showErrorLabelPropertyDescriptor(),
                superClassPropertyDescriptor(),
                userClassPropertyDescriptor()
            };
            return aDescriptorList;
        } catch (Throwable exception) {
            handleException(exception);
            return null;
        }
    }

    // Introspection failures are deliberately ignored.
    private void handleException(Throwable exception) {}

    /**
     * Describes the static main(String[]) method with one named parameter. If the parameter data
     * cannot be attached, it falls back to a plain MethodDescriptor.
     */
    public MethodDescriptor main_javalangString__MethodDescriptor() {
        MethodDescriptor aDescriptor = null;
        try {
            Method aMethod = null;
            try {
                // String[].class matches main(String[]), and a varargs main(String...) compiles to
                // the same signature, so it matches too.
                Class[] aParameterTypes = { String[].class };
                aMethod = getBeanClass().getMethod("main", aParameterTypes);
            } catch (Throwable exception) {
                handleException(exception);
                // The fallback may find another public one-argument main, or return null.
                aMethod = findMethod(getBeanClass(), "main", 1);
            }
            try {
                // arg1 is the programmatic name of the parameter, and args is the name tools
                // display.
                ParameterDescriptor aParameterDescriptor1 = new ParameterDescriptor();
                aParameterDescriptor1.setName("arg1");
                aParameterDescriptor1.setDisplayName("args");
                ParameterDescriptor[] aParameterDescriptors = { aParameterDescriptor1 };
                // If aMethod is null, this constructor fails when it reads the method. Then the
                // one-argument constructor below fails as well, and the outer catch leaves
                // aDescriptor null.
                aDescriptor = new MethodDescriptor(aMethod, aParameterDescriptors);
            } catch (Throwable exception) {
                handleException(exception);
                // This fallback gives a descriptor without parameter names or display names.
                aDescriptor = new MethodDescriptor(aMethod);
            }
        } catch (Throwable exception) {
            handleException(exception);
        }
        return aDescriptor;
    }

    /**
     * Builds the boolean showCaption property. A setShowCaption(Boolean) taking the wrapper type
     * would be found only by the findMethod fallback, not by the exact boolean.class lookup.
     */
    public PropertyDescriptor showCaptionPropertyDescriptor() {
        PropertyDescriptor aDescriptor = null;
        try {
            try {
                Method aGetMethod = null;
                try {
                    Class[] aGetMethodParameterTypes = new Class[0];
                    aGetMethod = getBeanClass().getMethod("getShowCaption", aGetMethodParameterTypes);
                } catch (Throwable exception) {
                    handleException(exception);
                    aGetMethod = findMethod(getBeanClass(), "getShowCaption", 0);
                }
                Method aSetMethod = null;
                try {
                    Class[] aSetMethodParameterTypes = { boolean.class };
                    aSetMethod = getBeanClass().getMethod("setShowCaption", aSetMethodParameterTypes);
                } catch (Throwable exception) {
                    handleException(exception);
                    aSetMethod = findMethod(getBeanClass(), "setShowCaption", 1);
                }
                aDescriptor = new PropertyDescriptor("showCaption", aGetMethod, aSetMethod);
            } catch (Throwable exception) {
                handleException(exception);
                aDescriptor = new PropertyDescriptor("showCaption", getBeanClass());
            }
        } catch (Throwable exception) {
            handleException(exception);
        }
        return aDescriptor;
    }

    /**
     * Builds the boolean showErrorLabel property, like showCaption, but attaches a short
     * description once a descriptor exists.
     */
    public PropertyDescriptor showErrorLabelPropertyDescriptor() {
        PropertyDescriptor aDescriptor = null;
        try {
            try {
                Method aGetMethod = null;
                try {
                    Class[] aGetMethodParameterTypes = new Class[0];
                    aGetMethod = getBeanClass().getMethod("getShowErrorLabel", aGetMethodParameterTypes);
                } catch (Throwable exception) {
                    handleException(exception);
                    aGetMethod = findMethod(getBeanClass(), "getShowErrorLabel", 0);
                }
                Method aSetMethod = null;
                try {
                    Class[] aSetMethodParameterTypes = { boolean.class };
                    aSetMethod = getBeanClass().getMethod("setShowErrorLabel", aSetMethodParameterTypes);
                } catch (Throwable exception) {
                    handleException(exception);
                    aSetMethod = findMethod(getBeanClass(), "setShowErrorLabel", 1);
                }
                aDescriptor = new PropertyDescriptor("showErrorLabel", aGetMethod, aSetMethod);
            } catch (Throwable exception) {
                handleException(exception);
                aDescriptor = new PropertyDescriptor("showErrorLabel", getBeanClass());
            }
            aDescriptor.setShortDescription("s");
        } catch (Throwable exception) {
            handleException(exception);
        }
        return aDescriptor;
    }

    /**
     * Builds the Class-typed superClass property and tags its descriptor with a preferred
     * attribute.
     */
    public PropertyDescriptor superClassPropertyDescriptor() {
        PropertyDescriptor aDescriptor = null;
        try {
            try {
                Method aGetMethod = null;
                try {
                    Class[] aGetMethodParameterTypes = new Class[0];
                    aGetMethod = getBeanClass().getMethod("getSuperClass", aGetMethodParameterTypes);
                } catch (Throwable exception) {
                    handleException(exception);
                    aGetMethod = findMethod(getBeanClass(), "getSuperClass", 0);
                }
                Method aSetMethod = null;
                try {
                    // The exact lookup requires setSuperClass(java.lang.Class). Any other
                    // one-argument setSuperClass is found only through findMethod.
                    Class[] aSetMethodParameterTypes = { Class.class };
                    aSetMethod = getBeanClass().getMethod("setSuperClass", aSetMethodParameterTypes);
                } catch (Throwable exception) {
                    handleException(exception);
                    aSetMethod = findMethod(getBeanClass(), "setSuperClass", 1);
                }
                aDescriptor = new PropertyDescriptor("superClass", aGetMethod, aSetMethod);
            } catch (Throwable exception) {
                handleException(exception);
                aDescriptor = new PropertyDescriptor("superClass", getBeanClass());
            }
            // Stores Boolean true under the "preferred" key with setValue, so it is read back
            // through getValue("preferred").
            aDescriptor.setValue("preferred", new Boolean(true));
        } catch (Throwable exception) {
            handleException(exception);
        }
        return aDescriptor;
    }

    /**
     * Builds the userClass property from a getter alone. It is also marked bound and preferred.
     */
    public PropertyDescriptor userClassPropertyDescriptor() {
        PropertyDescriptor aDescriptor = null;
        try {
            try {
                Method aGetMethod = null;
                try {
                    Class[] aGetMethodParameterTypes = new Class[0];
                    aGetMethod = getBeanClass().getMethod("getUserClass", aGetMethodParameterTypes);
                } catch (Throwable exception) {
                    handleException(exception);
                    aGetMethod = findMethod(getBeanClass(), "getUserClass", 0);
                }
                // read-only property
                Method aSetMethod = null;
                // With a null write method, the descriptor reports the property as read-only to
                // anything that inspects it.
                aDescriptor = new PropertyDescriptor("userClass", aGetMethod, aSetMethod);
            } catch (Throwable exception) {
                handleException(exception);
                // This conventional fallback expects a setUserClass as well as a getter. Without a
                // setter it throws, and the outer catch returns null.
                aDescriptor = new PropertyDescriptor("userClass", getBeanClass());
            }
            // Marks userClass as bound, so tools expect a PropertyChangeEvent whenever the value
            // changes. The bean itself must fire that event.
            aDescriptor.setBound(true);
            // Uses the same preferred attribute as superClass, so both entries share this marker.
            aDescriptor.setValue("preferred", new Boolean(true));
        } catch (Throwable exception) {
            handleException(exception);
        }
        return aDescriptor;
    }
}
