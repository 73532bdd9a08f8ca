// Stand-in for pjsua2 (org.pjsip.pjsua2, native SIP stack, not served): the library endpoint: lifecycle, transports, codec priorities, audio devices and the worker thread for callbacks.
package org.pjsip.pjsua2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Keeps one process-wide endpoint and a daemon worker thread for the call timers. libCreate,
 * libInit and libStart must run in that order but only set fields, and transportCreate records its
 * config without opening a socket as pjsua2 does.
 */
public class Endpoint {
    static Endpoint instance;
    static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "pjsua2-worker");
        t.setDaemon(true);
        return t;
    });

    private boolean created;
    private boolean started;
    private EpConfig config;
    private int nextTransportId;
    private final Map<Integer, TransportConfig> transports = new HashMap<>();
    private final Map<String, Short> codecPriorities = new HashMap<>();
    private final AudDevManager audDevManager = new AudDevManager();

    public void libCreate() throws Exception {
        synchronized (Endpoint.class) {
            if (instance != null && instance != this) throw new Exception("libCreate: PJ_EEXISTS, endpoint already created");
            instance = this;
            created = true;
        }
    }

    public void libInit(EpConfig prmEpConfig) throws Exception {
        if (!created) throw new Exception("libInit: PJ_EINVALIDOP, library not created");
        config = prmEpConfig;
    }

    public void libStart() throws Exception {
        if (config == null) throw new Exception("libStart: PJ_EINVALIDOP, library not initialised");
        started = true;
    }

    static void checkStarted() throws Exception {
        Endpoint ep = instance;
        if (ep == null || !ep.started) throw new Exception("PJ_EINVALIDOP: library not started");
    }

    EpConfig config() { return config; }

    public Version libVersion() { return new Version("2.14"); }

    public int transportCreate(pjsip_transport_type_e type, TransportConfig cfg) throws Exception {
        if (config == null) throw new Exception("transportCreate: PJ_EINVALIDOP, library not initialised");
        if (cfg.getPort() < 0 || cfg.getPort() > 65535) throw new Exception("transportCreate: PJ_EINVAL, port " + cfg.getPort());
        int id = nextTransportId++;
        transports.put(id, cfg);
        return id;
    }

    static boolean hasTransport(int id) {
        Endpoint ep = instance;
        return ep != null && (id == -1 ? !ep.transports.isEmpty() : ep.transports.containsKey(id));
    }

    public void codecSetPriority(String codecId, short priority) {
        codecPriorities.put(codecId, priority);
    }

    public AudDevManager audDevManager() { return audDevManager; }

    public synchronized void delete() {
        synchronized (Endpoint.class) {
            if (instance == this) instance = null;
        }
        created = false;
        started = false;
        transports.clear();
    }
}
