package unnamed;

/**
 * Process-wide holder of timing values, where -1 means not yet recorded.
 */
public final class PerfStats {
    public static PerfStats instance;
    public boolean reported = false;
    public long startTime;
    /** Time from IpcManager.init to the pipe to the core process being connected. */
    public long ipcConnectDuration;

    public long valueR;
    public long valueS;
    public long valueT;
    public long valueU;
    public long valueV;
    public long valueW;
    public long valueQ;
    public long valueP;
    public long valueO;
    public long valueN;
    public long valueM;
    public long valueL;
    public long valueK;
    public long valueJ;
    public long valueI;
    public long valueH;
    public long valueG;
    public long valueF;
    public long valueE;
    public long valueD;

    public long valueB;
    public long valueC;

    /**
     * Synchronized so only one instance is created and given its start time.
     */
    public static synchronized PerfStats getInstance() {
        if (instance == null) {
            instance = new PerfStats();
            instance.startTime = System.currentTimeMillis();
            // valueC is left at 0 rather than -1, unlike the others.
            instance.valueB = -1L;
            instance.valueD = -1L;
            instance.valueE = -1L;
            instance.valueW = -1L;
            instance.valueF = -1L;
            instance.valueG = -1L;
            instance.valueH = -1L;
            instance.valueI = -1L;
            instance.valueJ = -1L;
            instance.valueK = -1L;
            instance.valueL = -1L;
            instance.valueM = -1L;
            instance.valueN = -1L;
            instance.valueO = -1L;
            instance.valueP = -1L;
            instance.valueQ = -1L;
            instance.valueR = -1L;
            instance.valueS = -1L;
            instance.valueT = -1L;
            instance.valueU = -1L;
            instance.valueV = -1L;
            instance.reported = false;
        }

        return instance;
    }
}
