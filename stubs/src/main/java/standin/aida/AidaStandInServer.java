/*
 * Stand-in for the AIDA servers (name server, DaServer broker and a data
 * provider), which read and command the control system and cannot be had.
 * One program on this machine serves all three; the provider answers from the
 * data files under aida/ on the classpath and keeps what is set.
 */
package standin.aida;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

import edu.stanford.slac.aida.lib.dp.AidaObjectRef;
import edu.stanford.slac.aida.sys.daNameServer.DaNameServerIPOA;
import edu.stanford.slac.except.UndefinedNameException;

public class AidaStandInServer {

    /** Name → AidaObjectRef for "A//B" names, plus a registry of server IORs. */
    static class NameServer extends DaNameServerIPOA {
        private final ORB orb;
        private final Map<String, String> refs = new ConcurrentHashMap<String, String>();

        NameServer(ORB orb) {
            this.orb = orb;
        }

        /**
         * Any name containing "//" counts as defined here. It is split at the first "//" and
         * always routed to the service stored as "Provider", with the other reference fields
         * fixed. Only a name without "//" raises UndefinedNameException, whereas a real name
         * server throws it for any name it does not hold.
         */
        public AidaObjectRef getTargetRef(String name) throws UndefinedNameException {
            int sep = name.indexOf("//");
            if (sep < 0) {
                throw new UndefinedNameException("undefined name " + name);
            }
            return new AidaObjectRef(name.substring(0, sep), name.substring(sep + 2), "", 0, 1,
                    new int[] {1}, new String[] {"Provider"}, new String[0]);
        }

        public void StoreObjRef(String name, String objRef) {
            refs.put(name, objRef);
        }

        public String GetObjRef(String name) {
            String ref = refs.get(name);
            return ref == null ? "" : ref;
        }

        public int status() {
            return 0;
        }

        public void shutdown() {
            AidaStandInServer.shutdown(orb);
        }
    }

    static void shutdown(final ORB orb) {
        new Thread(() -> orb.shutdown(false)).start();
    }

    /** Starts the three servants on host:port and writes the name server's IOR to iorFile. */
    public static ORB start(String host, int port, Path iorFile) throws Exception {
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        Properties props = new Properties();
        props.setProperty("com.sun.corba.ee.ORBServerHost", host);
        props.setProperty("com.sun.corba.ee.ORBServerPort", Integer.toString(port));
        final ORB orb = ORB.init(new String[0], props);
        POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        root.the_POAManager().activate();

        NameServer ns = new NameServer(orb);
        String nsIor = orb.object_to_string(root.servant_to_reference(ns));
        ns.StoreObjRef("Provider", orb.object_to_string(root.servant_to_reference(new Provider(orb))));
        ns.StoreObjRef("DaServer", orb.object_to_string(root.servant_to_reference(new DaServer(orb, ns))));
        Files.write(iorFile, (nsIor + "\n").getBytes(StandardCharsets.US_ASCII));
        Thread t = new Thread(orb::run, "aida-standin");
        t.setDaemon(true);
        t.start();
        return orb;
    }

    public static void main(String[] args) throws Exception {
        String host = System.getProperty("com.sun.corba.ee.ORBServerHost");
        String port = System.getProperty("com.sun.corba.ee.ORBServerPort");
        String file = System.getProperty("aida.nameserver.file");
        if (host == null || port == null || file == null) {
            System.err.println("usage: -Dcom.sun.corba.ee.ORBServerHost=<host> -Dcom.sun.corba.ee.ORBServerPort=<port>"
                    + " -Daida.nameserver.file=<file> standin.aida.AidaStandInServer");
            System.exit(2);
        }
        ORB orb = start(host, Integer.parseInt(port), Paths.get(file));
        System.out.println("AIDA stand-in serving on " + host + ":" + port + ", name server IOR in " + file);
        orb.run();
    }
}
