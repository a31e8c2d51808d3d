/*
 * Resolves host names through three HTTP DNS servers queried in parallel, and rewrites URLs so
 * their host part becomes a cached IP address. requestIpForHost starts three UcdnsRequestTask
 * instances that share one UcdnsRequestCollector and a lock object, then blocks the caller until
 * the collector signals the first answer or the failure of all three. The collector writes each
 * answer into KeyValueCache, and requestIpForHost, replaceUrlHostWithIp and lookupCachedIp read
 * resolved IPs only from that cache. replaceHost and replaceUrlHost take an IP the caller
 * supplies, and addStat logs whether a request went out by IP or by domain name.
 */
package unnamed;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class 
UcdnsHelper 
{
    private static Pattern 
    IP_PATTERN = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");

    
    
    public static boolean
    isIpAddress(
            String ipAddress)
    {
        boolean matched;
        if (!TextUtils.isEmpty(ipAddress) 
                && ipAddress.length() >= 7 
                && ipAddress.length() <= 15) 
        {
            Matcher matcher = IP_PATTERN.matcher(ipAddress);
            matched = matcher.find();
            return matched;
        }
        
        return false;
    }
    

    
    /**
     * Returns the cached IP for the domain only if its entry has not expired, and otherwise null;
     * each lookup logs stat code 1 for a live entry, 0 for an expired one and 2 for a missing one.
     */
    private static String
    lookupCachedIp(
            String domain)
    {
        String cachedIp = null;
        
        KeyValueCache cacheStore = KeyValueCache.getInstance();
        if (cacheStore != null)
        {
            CacheEntry cacheEntry = cacheStore.get(domain);
            // The expiry is compared in whole seconds, so an entry with expireTime 1000 is still
            // valid at 1000999 ms (1000 s) and expired at 1001000 ms.
            if (cacheEntry != null)
            {
                // expiry time is in seconds
                if (cacheEntry.expireTime >= System.currentTimeMillis() / 1000L) 
                {
                    Logger.stat("UCDNS#DN2IP,1");
                    cachedIp = cacheEntry.value;
                }
                else
                {
                    Logger.stat("UCDNS#DN2IP,0");
                }
            }
            else
            {
                Logger.stat("UCDNS#DN2IP,2");
            }
        }
        
        return cachedIp;
    }
    

    
    
    public UcdnsHelper()
    {
        
    }
    

    /**
     * Returns null for a host that is already an IP literal, because no lookup is made; it blocks
     * the calling thread for as long as the slowest DNS request takes.
     */
    public static String
    requestIpForHost(
            String hostName) 
    {
        Logger.debug("UCDNSHelper# requestUCDNSForIP hostName: " + hostName);
        
        String ipAddress = null;
        
        if (!isIpAddress(hostName))
        {
            UcdnsRequestTask callTelecom = new UcdnsRequestTask();
            UcdnsRequestTask callMobile = new UcdnsRequestTask();
            UcdnsRequestTask callUnicom = new UcdnsRequestTask();
            // The collector notifies on this monitor, and the wait loop below waits on it.
            Object lockObj = new Object();
            
            UcdnsRequestCollector requestListener 
                    = new UcdnsRequestCollector(
                        callTelecom, 
                        callMobile, 
                        callUnicom, 
                        lockObj);
            
            // Each task must have its listener set before it starts, or its result would be
            // dropped.
            callTelecom.listener = requestListener;
            callMobile.listener = requestListener;
            callUnicom.listener = requestListener;
            
            try 
            {
                String telecomDns = UcdnsFlexConfig.getInstance().telecomDns;
                callTelecom.executeOnExecutor(
                        UcdnsRequestTask.EXECUTOR, 
                        new String[] { telecomDns, hostName });
                
                String mobileDns = UcdnsFlexConfig.getInstance().mobileDns;
                callMobile.executeOnExecutor(
                        UcdnsRequestTask.EXECUTOR, 
                        new String[] { mobileDns, hostName });
                
                String unicomDns = UcdnsFlexConfig.getInstance().unicomDns;
                callUnicom.executeOnExecutor(
                        UcdnsRequestTask.EXECUTOR, 
                        new String[] { unicomDns, hostName });
                
                // waits until one server answered or all of them failed
                synchronized(lockObj)
                {
                    // The collector sets the count to -1 on the first success or lowers it to 0
                    // after three failures, and either ends the loop; checking the count before
                    // each wait keeps an early notify from being missed.
                    while (requestListener.pendingRequestCount > 0)
                    {
                        lockObj.wait();
                    }
                }
            } 
            catch (InterruptedException e) 
            {
                // An interruption only ends the wait early, and the cache is still read below.
                Logger.printWarning(e);
            }

            
            // The answer comes from the cache the collector filled, so it stays null if every
            // server failed or the reply did not list this host.
            ipAddress = lookupCachedIp(hostName);
        }
        return ipAddress;
    }
    

    /**
     * Returns an empty string rather than null when the URL cannot be parsed.
     */
    public static String 
    getHostName(
            String urlStr) 
    {
        String hostName;
        try
        {
            hostName = new URL(urlStr).getHost();
            return hostName;
        } 
        catch (MalformedURLException e) 
        {
            Logger.error("UCDNSHelper# getHostName urlStr: " + urlStr);
            Logger.printError(e);
        }
        
        hostName = "";
        
        return hostName;
    }
    

    /**
     * Uses only the cache and makes no network request; it returns null for a malformed URL or an
     * uncached host, and the input unchanged when the host is already an IP.
     */
    public static String
    replaceUrlHostWithIp(
            String originUrlStr) 
    {
        URL url;
        try 
        {
            url = new URL(originUrlStr);
        }
        catch (MalformedURLException e) 
        {
            Logger.error("UCDNSHelper# replaceHostURLToIpURL originUrlStr: " + originUrlStr);
            Logger.printError(e);
            
            originUrlStr = null;
            
            return originUrlStr;
        }
        
        String hostName = url.getHost();
        if (!isIpAddress(hostName))
        {
            String ipAddress = lookupCachedIp(hostName);
            if (ipAddress == null)
            {
                originUrlStr = null;
            }
            else
            {
                originUrlStr = originUrlStr.replace(hostName, ipAddress);
            }
        }

        return originUrlStr;
    }
    

    
    /**
     * Falls back to the original URL object if the rewritten text does not parse.
     */
    public static URL
    replaceUrlHost(
            URL originUrl, 
            String replacementIP)
    {
        String targetUrlStr = originUrl.toString();
        String replacedStr = replaceHost(targetUrlStr, replacementIP);
        
        // A new URL is only built when replaceHost actually changed the text.
        if (!targetUrlStr.equals(replacedStr))
        {
            try 
            {
                originUrl = new URL(replacedStr);
            } 
            catch (MalformedURLException e) 
            {
                Logger.error("UCDNSHelper# replaceHostURLToIpURL targetUrlStr: " + replacedStr + " replacementIP: " + replacementIP);
                Logger.printError(e);
            }
        }
        
        return originUrl;
    }
    

    /**
     * Returns the input unchanged when the IP is null, the URL is malformed or the host is already
     * an IP.
     */
    public static String
    replaceHost(
            String originUrlStr, 
            String replacementIP) 
    {
        if (replacementIP == null) 
        {
            return originUrlStr;
        }
        
        String originHostname;
        
        URL originUrl;
        try 
        {
            originUrl = new URL(originUrlStr);
        }
        catch (MalformedURLException e) 
        {
            Logger.error("UCDNSHelper# replaceHostURLToIpURL originUrlStr: " + originUrlStr + " replacementIP: " + replacementIP);
            Logger.printError(e);
            return originUrlStr;
        }
        
        originHostname = originUrl.getHost();
        if (!isIpAddress(originHostname))
        {
            originUrlStr = originUrlStr.replace(originHostname, replacementIP);
        }

        return originUrlStr;
    }
    

    
    /**
     * Logs nothing while the network is unavailable, so offline failures are not counted.
     */
    public static void
    addStat(
            boolean success, 
            String requestUrl, 
            String originUrlString, 
            String fullUrlString) 
    {
        if (NetworkUtil.isNetworkAvailable())
        {
            try
            {
                // The request URL having an IP host marks the request as IP-based ("IP"), and
                // otherwise as domain-based ("DN").
                boolean replacedWithIp = isIpAddress(new URL(requestUrl).getHost());
                String originHost = new URL(originUrlString).getHost();


                // When the full URL differs from the origin URL, its host is added to the stat key
                // as a second host.
                if (originUrlString.equals(fullUrlString))
                {
                    Logger.stat("UCDNS#%s_%s,%d", new Object[] { 
                            replacedWithIp ? "IP" : "DN" , 
                            originHost, 
                            success ? 1 : 0 });
                }
                else
                {
                    String fullHost = new URL(fullUrlString).getHost();
                    Logger.stat("UCDNS#%s_%s_%s,%d", new Object[] { 
                            replacedWithIp ? "IP" : "DN", 
                            originHost, 
                            fullHost, 
                            success ? 1 : 0 });
                }
            }
            catch (Exception e)
            {
                // Any parse failure or null URL is logged and swallowed, so recording a stat never
                // throws to the caller.
                Logger.error("UCDNSHelper# addStat url " + originUrlString + " exception" + e);
            }
        }
    }
}
