/*
 * Resolves one site host and one API host per environment out of six candidates each, and builds
 * https URLs on them. The first request for a host shuffles its candidates and calls
 * probeFirstReachable. That starts a HostProbeTask thread, which tries each candidate in turn and
 * posts the first responsive one into a shared probeResults slot. The caller polls that slot for
 * up to five seconds and otherwise falls back to the first shuffled candidate. The chosen host is
 * cached in a volatile static field, so later calls skip probing once that field has been set.
 */
package app.net;

import android.util.Log;

import cz.msebera.android.httpclient.HttpHost;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ApiHosts {
    /**
     * Selects the host set: 0 uses the dev fields, 1 (the default) uses the prod fields, and any
     * other value uses the sandbox fields.
     */
    public static int environment = 1;
    public static volatile String devSiteHost = "";
    public static volatile String devApiHost = "";
    public static volatile String sandboxSiteHost = "";
    public static volatile String sandboxApiHost = "";
    public static volatile String prodSiteHost = "";
    public static volatile String prodApiHost = "";
    /**
     * One slot per probe, written by HostProbeTask under the ApiHosts class lock and read by
     * probeFirstReachable. Slots 4, 0 and 1 hold the dev, prod and sandbox site hosts, and slots
     * 5, 2 and 3 hold the dev, prod and sandbox API hosts.
     */
    public static String[] probeResults = new String[6];

    public static String getSiteUrl(String path) {
        String host = "";
        switch (environment) {
            case 0:
                if (devSiteHost == "") {
                    List<String> hosts = new ArrayList<String>(6);
                    hosts.add("cdn-dev.example");
                    hosts.add("site-dev.mirror-a.example");
                    hosts.add("site-dev.mirror-b.example");
                    hosts.add("site-dev.mirror-c.example");
                    hosts.add("site-dev.mirror-d.example");
                    hosts.add("site-dev.mirror-e.example");
                    // Shuffling spreads first use across the mirrors and makes the probe fallback
                    // a random candidate.
                    shuffle(hosts);
                    devSiteHost = probeFirstReachable(hosts, "https", 4, 0);
                }
                host = devSiteHost;
                break;
            case 1:
                System.out.println("111="+prodSiteHost);
                if (prodSiteHost == "") {
                    List<String> hosts = new ArrayList<String>(6);
                    hosts.add("cdn.example");
                    hosts.add("site.mirror-a.example");
                    hosts.add("site.mirror-b.example");
                    hosts.add("site.mirror-c.example");
                    hosts.add("site.mirror-d.example");
                    hosts.add("site.mirror-e.example");
                    shuffle(hosts);
                    prodSiteHost = probeFirstReachable(hosts, "https", 0, 0);
                }
                System.out.println("222="+prodSiteHost);
                host = prodSiteHost;
                break;
            default:
                if (sandboxSiteHost == "") {
                    List<String> hosts = new ArrayList<String>(6);
                    hosts.add("cdn-sandbox.example");
                    hosts.add("site-sandbox.mirror-a.example");
                    hosts.add("site-sandbox.mirror-b.example");
                    hosts.add("site-sandbox.mirror-c.example");
                    hosts.add("site-sandbox.mirror-d.example");
                    hosts.add("site-sandbox.mirror-e.example");
                    shuffle(hosts);
                    sandboxSiteHost = probeFirstReachable(hosts, "https", 1, 0);
                }
                host = sandboxSiteHost;
                break;
        }
        String url = String.format("%s://%s/%s", "https", host, path);
        Log.d("getSiteUrl", url);
        return url;
    }

    /**
     * Returns the API host entry as stored, which may include a gateway path segment such as
     * /prod. Probes here use group 1, which appends /game/version-check after that segment.
     */
    public static String getApiHost() {
        switch (environment) {
            case 0:
                if (devApiHost == "") {
                    List<String> hosts = new ArrayList<String>(6);
                    // Gateway entries carry a path segment, which buildApiUrl keeps and
                    // createApiTarget strips.
                    hosts.add("gateway-dev.example/dev");
                    hosts.add("api-dev.mirror-a.example");
                    hosts.add("api-dev.mirror-b.example");
                    hosts.add("api-dev.mirror-c.example");
                    hosts.add("api-dev.mirror-d.example");
                    hosts.add("api-dev.mirror-e.example");
                    shuffle(hosts);
                    devApiHost = probeFirstReachable(hosts, "https", 5, 1);
                }
                return devApiHost;
            case 1:
                System.out.println("111="+prodApiHost);
                if (prodApiHost == "") {
                    List<String> hosts = new ArrayList<String>(6);
                    hosts.add("gateway.example/prod");
                    hosts.add("api.mirror-a.example");
                    hosts.add("api.mirror-b.example");
                    hosts.add("api.mirror-c.example");
                    hosts.add("api.mirror-d.example");
                    hosts.add("api.mirror-e.example");
                    shuffle(hosts);
                    prodApiHost = probeFirstReachable(hosts, "https", 2, 1);
                }
                System.out.println("222="+prodApiHost);
                return prodApiHost;
            default:
                if (sandboxApiHost == "") {
                    List<String> hosts = new ArrayList<String>(6);
                    hosts.add("gateway-sandbox.example/sandbox");
                    hosts.add("api-sandbox.mirror-a.example");
                    hosts.add("api-sandbox.mirror-b.example");
                    hosts.add("api-sandbox.mirror-c.example");
                    hosts.add("api-sandbox.mirror-d.example");
                    hosts.add("api-sandbox.mirror-e.example");
                    shuffle(hosts);
                    sandboxApiHost = probeFirstReachable(hosts, "https", 3, 1);
                }
                return sandboxApiHost;
        }
    }

    public static String buildApiUrl(String path) {
        String url = String.format("%s://%s/%s", "https", getApiHost(), path);
        Log.d("getApiUrl", url);
        return url;
    }

    /**
     * Blocks the caller for at most about five seconds. It starts a background probe that will
     * write probeResults[idx], then polls that slot every millisecond under the class lock. A
     * non-empty slot wins; otherwise the first entry of hosts is returned. A probe that finishes
     * after the deadline still fills the slot, but this call has already returned the fallback.
     * The slot is never cleared here, so a later call with the same idx takes the stored host at
     * once.
     */
    public static String probeFirstReachable(List<String> hosts, String type, int idx,int group) {
        String host = hosts.get(0);
        Thread t = new Thread(new HostProbeTask(hosts,type,idx,group));
        t.start();

        // Wait up to 5 seconds for the probe; fall back to the first host
        Date d0 = new Date();
        while (true) {
            String probed;
            // Reads under the same lock the probe thread writes with, so its write is seen here.
            synchronized (ApiHosts.class) {
                probed = probeResults[idx];
            }
            if (probed != null && probed.length() != 0) {
                host = probed;
                break;
            }
            Date d1 = new Date();
            if (d1.getTime() - d0.getTime()>5000) {
                break;
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return host;
    }

    /**
     * Tries hosts in order with one-second connect and read timeouts, and records the first that
     * answers. If none answers, the last host tried is still recorded, and probeFirstReachable
     * accepts it like a success.
     */
    public static class HostProbeTask implements Runnable {
        public List<String> hosts;
        public String scheme;
        public int index;
        public int probeType;

        public HostProbeTask(List<String> hosts, String scheme, int index,int probeType) {
            this.hosts = hosts;
            this.scheme = scheme;
            this.index = index;
            this.probeType = probeType;
        }

        @Override
        public void run() {
            String host = "";
            for (String h : hosts) {
                host = h;
                String uri = "";
                // probeType picks the probe path: 0 gives /login, 1 gives /game/version-check, and
                // any other value probes the host root.
                if (probeType == 0) {
                  uri = "/login";
                }
                if (probeType == 1) {
                    uri = "/game/version-check";
                }
                Boolean ok = false;

                try {
                    URL url = new URL(this.scheme + "://" + host + uri);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setUseCaches(false);
                    conn.setInstanceFollowRedirects(true);
                    conn.setConnectTimeout(1000);
                    conn.setReadTimeout(1000);
                    System.out.println("000="+this.scheme + "://" + host + uri);
                    boolean connected = true;
                    try {
                        conn.connect();
                        System.out.println("999="+host + uri);
                    } catch(Exception e){
                        e.printStackTrace();
                        System.out.println("444="+host + uri);
                        ok = false;
                        connected = false;
                    }
                    if (connected) {
                        int code;
                        try {
                            code = conn.getResponseCode();
                        } finally {
                            conn.disconnect();
                        }
                        // Any status from 100 to 499 counts as reachable, so a 401 or 404 still
                        // selects the host, while a 5xx moves on.
                        if (code>=100 && code<500) {
                            System.out.println("888= "+code);
                            System.out.println("888="+host + uri);
                            ok = true;
                            break;
                        } else {
                            ok = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("4444="+host + uri);
                    ok = false;
                }
                if (ok) break;
               System.out.println("555="+host);
            }
            System.out.println("666="+host);
            synchronized (ApiHosts.class) {
                probeResults[index] = host;
            }
        }
    }

    /**
     * Swaps each position with a random index anywhere in the list, in place; an empty or
     * one-element list comes back unchanged.
     */
    public static <T> void shuffle(List<T> list){
        int l = list.size();
        T tmp;
        Random rnd = new Random();
        for(int i=0;i<l;i++){
            int x = rnd.nextInt(l);
            tmp = list.get(i);
            list.set(i, list.get(x));
            list.set(x, tmp);
        }
    }

    public static HttpHost createApiTarget(){
        return HttpHost.create("https://" + getApiHost().split("/")[0]);
    }
}
