package edu.stanford.slac.util.textdisp;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

public class ObjectSerializer {
    private XStream xStream = new XStream(new DomDriver());

    public ObjectSerializer() {
        xStream.setMode(XStream.NO_REFERENCES);
        xStream.allowTypesByWildcard(new String[]{"edu.stanford.slac.**"});
    }

    public XStream getXStream() {
        return xStream;
    }

    public void setXStream(XStream xStream) {
        this.xStream = xStream;
    }

    public Object fromXML(String xml) throws Exception {
        if(xml == null) {
            return null;
        }
        return xStream.fromXML(xml);
    }

    /**
     * Convert an object to its XML representation
     * @param object   The object to convert.
     * @return The XML representation or null if object was null.
     */
    public String toXML(Object object) {
        if(object == null) {
            return null;
        }
        return xStream.toXML(object);
    }
}
