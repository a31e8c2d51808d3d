/*
 * Loads one mapping file into two tables the first time getInstance runs, then rewrites page URLs
 * on request. Exact entries live in mUrlMappingMap and are checked before any pattern; pattern
 * entries keep file order and the first whole-path match is used. getOfflineUrl only touches URLs
 * under the file URL base, splits off the query and fragment, maps the path and reattaches them.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Maps the local pages' URLs through the html package's conf/urlmapping.conf, so a page that moved inside the
 * package is still found. Each line of the file is "from=to": a page path (below the html folder, e.g.
 * /gift/detail.html) and the path it is served from now; a "from" starting with '~' is a regular expression
 * over the path, and "to" may use its groups ($1 ...). Lines starting with '#' are comments. The template
 * download resets both tables and reads the file again (through reflection).
 */
public final class OfflineResourceManager {

    private static OfflineResourceManager instance;

    private HashMap<String, String> mUrlMappingMap = new HashMap<String, String>();
    /**
     * Pattern and replacement pairs in file order; order matters because lookup stops at the first
     * match.
     */
    private ArrayList<String[]> mUrlAliasPatternList = new ArrayList<String[]>();

    public static synchronized OfflineResourceManager getInstance() {
        if (instance == null) {
            instance = new OfflineResourceManager();
            instance.initMappingConfigurations(AppNavigator.getHtmlDirPath(BrivoViaClientApplication.getInstance())
                    + "/conf/urlmapping.conf");
        }
        return instance;
    }

    private void initMappingConfigurations(String confPath) {
        File conf = new File(confPath);
        // Without the file both tables stay empty, so getOfflineUrl returns every URL unchanged.
        if (!conf.exists()) {
            return;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(conf));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                int eq = line.indexOf('=');
                // eq <= 0 drops lines with no '=' or with nothing before it; a duplicate plain key
                // keeps the later line's target.
                if (line.length() == 0 || line.startsWith("#") || eq <= 0) {
                    continue;
                }
                String from = line.substring(0, eq).trim();
                String to = line.substring(eq + 1).trim();
                if (from.startsWith("~")) {
                    mUrlAliasPatternList.add(new String[]{from.substring(1), to});
                } else {
                    mUrlMappingMap.put(from, to);
                }
            }
        } catch (Exception e) {
            // A read error is logged, and lines read before it stay in the tables.
            Logger.logError(e);
        } finally {
            IoUtils.closeQuietly(reader);
        }
    }

    /**
     * The URL a local page is served from now; URLs outside the html package, and pages the mapping doesn't
     * name, come back as they are. The query and fragment are kept.
     */
    public String getOfflineUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String base = AppNavigator.getFileUrlBase(BrivoViaClientApplication.getInstance());
        if (!url.startsWith(base)) {
            return url;
        }
        String rest = url.substring(base.length());
        int end = rest.length();
        int query = rest.indexOf('?');
        int fragment = rest.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        // The earlier of '?' and '#' ends the path, e.g. rest "a.html?x=1#t" gives path "a.html"
        // and tail "?x=1#t"; a '?' after '#' stays in the tail.
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        String path = rest.substring(0, end);
        String tail = rest.substring(end);
        String mapped = mUrlMappingMap.get(path);
        if (mapped == null) {
            for (String[] alias : mUrlAliasPatternList) {
                // matches needs the whole path to fit the pattern, and replaceAll then applies the
                // same pattern, so $1 in the target refers to its groups.
                if (path.matches(alias[0])) {
                    mapped = path.replaceAll(alias[0], alias[1]);
                    break;
                }
            }
        }
        // Base and tail go back around the mapped path, e.g. an entry a.html=b.html turns base +
        // "a.html?x=1" into base + "b.html?x=1".
        return mapped == null ? url : base + mapped + tail;
    }
}
