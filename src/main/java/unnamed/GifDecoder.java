/*
 * Decodes a whole GIF stream into a list of full-canvas ARGB bitmaps, each with its delay. decode
 * resets state, then readHeader checks the signature and reads the screen descriptor and the
 * global palette. decodeFrames then loops over block introducers. Extension blocks set the
 * disposal, transparency, delay and loop count for the next image. Each image descriptor is
 * LZW-decoded into pixelIndices and drawn over the previous frame. All helpers share the stream,
 * blockBuffer and status fields, and a read error sets status, which stops the loop.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Vector;

/**
 * 解码 GIF 图片，逐帧地读取 GIF 动画中的每帧图像以及延时等信息。
 * <p>
 * GIF 的图像数据使用 LZW 算法压缩，它的实现基于一颗字典树，字典树中的每一个节点保存着之前读取的
 * 数据抽象记录，读取到每个字节代码时，便可以根据当前字典树的记录，解码出所有的字节数据。
 * <p>
 * 图片数据格式可能大致如下：
 * <pre>
 * 
 * +-+-+-+-+-+-+-+-+-+-+-+ ...... +-+-+-+-+
 * | 文件头              |          | 解释符|
 * +-+-+-+-+-+-+-+-+-+-+-+          +-+-+-+-+
 * | 逻辑屏幕描述符      |          | 结束符|
 * +-+-+-+-+-+-+-+-+-+-+-+          +-+-+-+-+
 * | 全局颜色列表        |
 * +-+-+-+-+-+-+-+-+-+-+-+
 * | 图像块 1            |
 * +-+-+-+-+-+-+-+-+-+-+-+
 * | 扩展块              |
 * +-+-+-+-+-+-+-+-+-+-+-+
 * | 图像块 2            |
 * +-+-+-+-+-+-+-+-+-+-+-+
 * | 扩展块              |
 * +-+-+-+-+-+-+-+-+-+-+-+
 * | 图像块 3            |
 * +-+-+-+-+-+-+-+-+-+-+-+
 * | 扩展块              |
 * +-+-+-+-+-+-+-+-+-+-+-+
 * | 图像块 4            |
 * +-+-+-+-+-+-+-+-+-+-+-+
 * | 扩展块              |
 * +-+-+-+-+-+-+-+-+-+-+-+
 * 
 * </pre>
 *
 */
public final class GifDecoder {

    /**
     * 解码错误
     */
    public static final int STATUS_FORMAT_ERROR = 1;

    /**
     * 成功打开了一个流
     */
    public static final int STATUS_OK = 0;

    /**
     * 打开文件错误
     */
    public static final int STATUS_OPEN_ERROR = 2;


    protected int width; // 完整的 GIF 图像的宽度

    protected int height; // 完整的 GIF 图像的高度

    protected int transparentIndex; // 透明色在颜色列表中的索引位置

    protected byte[] pixelStack; // 解码图像数据时使用的像素堆栈，当前像素的字节堆栈

    protected byte[] pixelIndices; // 所有像素在全局颜色列表中的索引（每个像素一个字节）

    protected InputStream input; // GIF 数据源

    protected boolean hasGlobalColorTable; // GIF是否有全局调色板

    protected int globalColorTableSize; // 全局调色板大小（颜色数）

    protected int[] globalColorTable; // 保存全局调色板

    protected int[] localColorTable; // 保存局部调色板

    protected int[] activeColorTable; // 保存正在使用的调色板，全局或局部

    protected int backgroundIndex; // 背景色的索引

    protected int backgroundColor; // 背景颜色（ARGB形式）

    protected int previousBackground; // 上一帧的背景颜色

    protected int pixelAspectRatio; // 像素的宽高比

    protected boolean hasLocalColorTable; // 是否有局部调色板，默认没有

    protected boolean interlaced; // 是否是隔行扫描

    protected int localColorTableSize; // 局部调色板大小

    protected int frameLeft; // 当前帧左上角坐标，X轴

    protected int frameTop; // 当前帧左上角坐标，Y轴

    protected int frameWidth; // 当前帧的宽度

    protected int frameHeight; // 当前帧的高度

    /**
     * Rectangle of the previous frame, kept so that disposal method 2 can clear exactly that area
     * when the next frame is built.
     */
    protected int prevLeft;

    protected  int prevTop;

    protected  int prevWidth;

    protected  int prevHeight;

    protected int frameCount; // 解码加载图片时检测到的图像帧数

    protected Vector<GifFrame> frames; // 存放每帧的数据

    protected int status; // 状态和错误代码，最后一次读取的

    protected Bitmap currentBitmap; // 当前读取到的图片（已经被解压缩过了）

    /**
     * Stays 1 unless a NETSCAPE2.0 application extension supplies a value.
     */
    protected int loopCount = 1; // 循环次数，来自 NETSCAPE2.0 扩展

    protected int reserved = 0;

    /**
     * 256 bytes fit any sub-block, because the length byte that readBlock reads is at most 255.
     */
    protected byte[] blockBuffer = new byte[256]; // 图像块的缓冲区，保存数据块从信息流中逐个读取

    protected int blockSize = 0; // GIF 数据块的大小

    protected int disposalMethod = 0; // 当前帧的处置方法

    protected int previousDisposal = 0; // 上一帧的处置方法

    /**
     * Set by a graphic control extension for the next image only; reset after each frame.
     */
    protected boolean hasTransparency = false; // 是否有透明度，如果为false，则忽略透明度索引

    protected int delayMs = 0; // 延迟时间（以毫秒为单位）

    /**
     * 获取图片帧
     */
    public final GifFrame[] getFrames() {
        // Returns a new array each time; it is null only before the first decode call.
        return frames != null ? frames.toArray(new GifFrame[0]) : null;
    }

    /**
     * 从数据源中读取 GIF 图像，解析出 GIF 的各种信息，包括尺寸、每一帧的图像与延时等，收集到
     * 缓存当中。
     *
     * @param input InputStream 数据源
     * @return 解码状态
     */
    public final int decode(InputStream input) {
        // Per-stream state is reset here so that one instance can decode several streams in turn.
        status = STATUS_OK;
        frameCount = 0;
        previousDisposal = 0;
        restoreBitmap = null;
        frames = new Vector<GifFrame>();
        globalColorTable = null;
        localColorTable = null;
        if (input != null) {
            this.input = input;
            readHeader();
            if (!hasError()) {
                decodeFrames();
                if (frameCount < 0) {
                    status = STATUS_FORMAT_ERROR;
                }
            }
            try {
                // The stream is closed whether or not decoding succeeded, so the caller cannot
                // reuse it afterwards.
                input.close();
            } catch (Exception exc) {
            }
        } else {
            status = STATUS_OPEN_ERROR;
        }
        return status;
    }

    private boolean hasError() {
        return status != STATUS_OK;
    }

    private int readByte() {
        // Returns -1 at end of stream without setting an error; only an exception sets
        // STATUS_FORMAT_ERROR.
        int b = 0;
        try {
            b = input.read();
        } catch (Exception e) {
            status = STATUS_FORMAT_ERROR;
        }
        return b;
    }

    /**
     * 读取下一个数据块
     */
    private int readBlock() {
        // The first byte is the sub-block length, and 0 marks a terminator. The read loops because
        // InputStream.read may return fewer bytes than asked for. The result is the byte count
        // actually read, and a short block sets a format error.
        blockSize = readByte();
        int p = 0;
        if (blockSize > 0) {
            try {
                int index = 0;
                while (p < blockSize) {
                    index = input.read(blockBuffer, p, blockSize - p);
                    if (index == -1) {
                        break;
                    }
                    p += index;
                }
            } catch (Exception e) {
            }
            if (p < blockSize) {
                status = STATUS_FORMAT_ERROR;
            }
        }
        return p;
    }

    /**
     * 读取颜色列表。
     * @param ncolors int
     * @return int[]
     */
    private int[] readColorTable(int ncolors) {
        // Three bytes (red, green, blue) per colour.
        int nbytes = 3 * ncolors;
        int[] tab = null;
        byte[] c = new byte[nbytes];
        int n = 0;
        try {
            // A single read may return fewer bytes than requested, so keep reading until the table
            // is full or the stream ends.
            int count = 0;
            while (n < nbytes && (count = input.read(c, n, nbytes - n)) > 0) {
                n += count;
            }
        } catch (Exception e) {
        }
        if (n < nbytes) {
            status = STATUS_FORMAT_ERROR;
        } else {
            // The table always has 256 entries, so any byte index taken from pixelIndices stays in
            // range even when the palette is smaller. Unused slots stay 0, and drawing treats 0 as
            // "keep the pixel underneath".
            tab = new int[256]; // 最大大小 0..255
            int i = 0;
            int j = 0;
            while (i < ncolors) {
                int r = ((int) c[j++]) & 0xff;
                int g = ((int) c[j++]) & 0xff;
                int b = ((int) c[j++]) & 0xff;
                // Packs each colour to opaque ARGB; for example bytes 0x12 0x34 0x56 give
                // 0xFF123456.
                tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return tab;
    }

    /**
     * 读取所有帧图像数据，直到遇到结束标志或出错。
     */
    private void decodeFrames() {
        boolean done = false;
        while (!(done || hasError())) {
            // At end of stream readByte returns -1, which reaches the default case and stops the
            // loop with a format error.
            int blockType = readByte();
            switch (blockType) {
            case 0x00: // 填充字节，忽略
                break;
            case 0x2C: // 图像分隔符
                // 读取图像描述
                frameLeft = readShort(); // 图像左位置
                frameTop = readShort(); // 图像上位置
                frameWidth = readShort(); // 图像宽度
                frameHeight = readShort(); // 图像高度
                int packed = readByte();
                hasLocalColorTable = (packed & 0x80) != 0; // 1 - local color table flag
                interlaced = (packed & 0x40) != 0; // 2 - interlace flag
                // The low three bits n give 2^(n+1) colours, so n=0 gives 2 and n=7 gives 256.
                localColorTableSize = 2 << (packed & 7); // 3-5 - local color table size
                if (hasLocalColorTable) {
                    this.localColorTable = readColorTable(localColorTableSize);
                    activeColorTable = this.localColorTable;
                } else {
                    activeColorTable = globalColorTable;
                    // When the global palette is used and the background index equals the
                    // transparent index, the background is cleared to 0 for later disposal.
                    if (backgroundIndex == transparentIndex) {
                        backgroundColor = 0;
                    }
                }
                int save = 0;
                // 设置透明色
                if (hasTransparency && activeColorTable != null) {
                    // The transparent slot is zeroed so the drawing loop skips it; the original
                    // colour is saved and put back after the frame.
                    save = activeColorTable[transparentIndex];
                    activeColorTable[transparentIndex] = 0;
                }
                if (activeColorTable == null) {
                    status = STATUS_FORMAT_ERROR;
                }
                // Rejects negative sizes and a pixel count that would overflow int before anything
                // is allocated.
                if (frameLeft < 0 || frameTop < 0 || frameWidth < 0 || frameHeight < 0
                        || (long) frameWidth * frameHeight > Integer.MAX_VALUE) {
                    status = STATUS_FORMAT_ERROR;
                }
                if (hasError()) {
                    return;
                }
                int npix = frameWidth * frameHeight; // 预期像素索引
                // 分配足够空间的像素索引
                if (pixelIndices == null || pixelIndices.length < npix) {
                    // pixelIndices is reused across frames and only ever grown.
                    pixelIndices = new byte[npix]; // 新的或过小
                }
                if (prefixTable == null) {
                    // The LZW tables are allocated once per instance; 4096 entries hold every code
                    // that fits in 12 bits.
                    prefixTable = new short[MAX_STACK_SIZE];
                }
                if (suffixTable == null) {
                    suffixTable = new byte[MAX_STACK_SIZE];
                }
                if (pixelStack == null) {
                    pixelStack = new byte[MAX_STACK_SIZE + 1];
                }
                // 解码图像数据
                int data_size = readByte(); // 初始代码大小
                // A minimum code size above 11 would put the clear code at 4096 or more, beyond
                // the end of the tables.
                if (data_size < 0 || data_size > 11) { // 清除码必须小于字典容量 MAX_STACK_SIZE
                    status = STATUS_FORMAT_ERROR;
                    return;
                }
                // For data_size 8, clear is 256, end_of_information is 257 and the first free code
                // is 258; codes start 9 bits wide with mask 0x1FF.
                int clear = 1 << data_size; // 清除码
                int end_of_information = clear + 1; // 结束码
                int aviable = clear + 2; // 下一个可用的代码
                int old_code = NULL_CODE; // 上一个代码
                int size = data_size + 1; // 当前每次读取code位数
                int mask = (1 << size) - 1; // 取出 size 位代码的掩码
                // Root codes 0 to clear-1 decode to themselves.
                for (int i = 0; i < clear; i++) { // 初始化字典树
                    prefixTable[i] = 0; // LZW前缀值指向空
                    suffixTable[i] = (byte) i; // 后缀值
                }
                int bits = 0;
                int first = 0;
                int top = 0;
                int pi = 0;
                int bi = 0;
                int count = 0;
                int datum = 0;
                // Each pass through the loop emits one pixel; when the pixel stack is empty, more
                // codes are decoded first.
                for (int i = 0; i < npix;) {
                    if (top == 0) {
                        // Bits are pulled into datum a byte at a time from the current sub-block,
                        // lowest bits first, until a full code is available.
                        if (bits < size) {
                            if (count == 0) {
                                count = readBlock();
                                if (count <= 0) {
                                    // A zero-length sub-block or a failed read ends the image; the
                                    // remaining pixels are zero-filled below.
                                    break;
                                }
                                bi = 0; // 下一个要读取的byte位置
                            }
                            datum += (((int) blockBuffer[bi]) & 0xff) << bits;
                            bits += 8;
                            bi++; // 下一个要读取的byte位置后移一位
                            count--;
                            continue;
                        }
                        int code = datum & mask;
                        // 存入code后右移size位，剩余的bit数就少了size位
                        datum >>= size;
                        bits -= size;
                        // A code beyond the next free one is invalid and ends the frame, and so
                        // does the end-of-information code.
                        if (code > aviable || code == end_of_information) {
                            break;
                        }
                        // 接下来，我们有一个有效的代码;它可以是:
                        // - 字典中的一个未压缩字节
                        // - 字典中的一个组合字节
                        if (code == clear) { // 重新初始化字典
                            size = data_size + 1;
                            mask = (1 << size) - 1;
                            aviable = clear + 2;
                            old_code = NULL_CODE;
                            continue;
                        }
                        // The first code after a clear is a root: it is output directly and
                        // becomes the previous code.
                        if (old_code == NULL_CODE) {
                            pixelStack[top++] = suffixTable[code];
                            old_code = code;
                            first = code;
                            continue;
                        }
                        int in_code = code;
                        // A code equal to the next free entry decodes as the previous string
                        // followed by that string's first byte.
                        if (code == aviable) {
                            pixelStack[top++] = (byte) first;
                            code = old_code;
                        }
                        // 通过字典解码压缩字节到像素堆栈
                        while (code > clear) {
                            pixelStack[top++] = suffixTable[code];
                            code = prefixTable[code];
                        }
                        first = ((int) suffixTable[code]) & 0xff;
                        // 通过解码的字节数据更新字典条目
                        if (aviable >= MAX_STACK_SIZE) {
                            break;
                        }
                        pixelStack[top++] = (byte) first;
                        prefixTable[aviable] = (short) old_code;
                        suffixTable[aviable] = (byte) first;
                        aviable++;
                        // Widens codes by one bit when the next free code reaches a power of two.
                        // At 512 with mask 0x1FF, size becomes 10 and mask 0x3FF. Growth stops at
                        // 12 bits.
                        if ((aviable & mask) == 0 && aviable < MAX_STACK_SIZE) {
                            size++;
                            mask += aviable;
                        }
                        old_code = in_code;
                    }
                    // 从像素堆栈中弹出像素数据
                    top--;
                    pixelIndices[pi++] = pixelStack[top];
                    i++;
                }
                // Pixels the stream did not supply become index 0.
                for (int i = pi; i < npix; i++) {
                    pixelIndices[i] = 0;
                }
                // Skips any remaining sub-blocks up to the terminator, so the next read lands on a
                // block introducer.
                skipBlocks();
                if (hasError()) {
                    return;
                }
                frameCount++;
                // 创建新的图像帧
                currentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                // The canvas starts as all 0 (transparent) unless the previous frame's disposal
                // brings back earlier pixels.
                int[] dest = new int[width * height];
                // previousDisposal belongs to the prior frame: 1 keeps its result, 2 keeps it but
                // clears its rectangle, and 3 starts from the frame before it.
                if (previousDisposal > 0) {
                    if (previousDisposal == 3) {
                        // For method 3 on the fourth frame, n is 2 and the canvas starts from
                        // frames[1], the frame before the previous one. For the second frame no
                        // such frame exists, so the canvas starts blank.
                        int n = frameCount - 2;
                        if (n > 0) {
                            restoreBitmap = frames.elementAt(n - 1).image;
                        } else {
                            restoreBitmap = null;
                        }
                    }
                    if (restoreBitmap != null) {
                        restoreBitmap.getPixels(dest, 0, width, 0, 0, width, height);
                        if (previousDisposal == 2) { // 用背景色填充上一帧的区域
                            int c = 0;
                            // If the current frame has transparency the cleared area becomes 0;
                            // otherwise it takes the background colour recorded with the previous
                            // frame.
                            if (!hasTransparency) {
                                c = previousBackground;
                            }
                            for (int j = 0; j < prevHeight; j++) {
                                int row = prevTop + j;
                                if (row >= height) {
                                    break;
                                }
                                int n1 = row * width + prevLeft;
                                // n2 clips the run at the right edge; for example width 100,
                                // prevLeft 90 and prevWidth 20 clear only 10 pixels.
                                int n2 = n1 + Math.min(prevWidth, width - prevLeft);
                                for (int k = n1; k < n2; k++) {
                                    dest[k] = c;
                                }
                            }
                        }
                    }
                }
                // Interlaced rows arrive in four passes: every 8th row from 0, every 8th from 4,
                // every 4th from 2, then every 2nd from 1. iline maps source row i to its canvas
                // row.
                int pass = 1;
                int inc = 8;
                int iline = 0;
                for (int i = 0; i < frameHeight; i++) {
                    int line = i;
                    if (interlaced) {
                        if (iline >= frameHeight) {
                            pass++;
                            switch (pass) {
                            case 2:
                                iline = 4;
                                break;
                            case 3:
                                iline = 2;
                                inc = 4;
                                break;
                            case 4:
                                iline = 1;
                                inc = 2;
                                break;
                            }
                        }
                        line = iline;
                        iline += inc;
                    }
                    line += frameTop;
                    if (line < height) {
                        int k = line * width;
                        int dx = k + frameLeft; // 开始在目的地
                        int dlim = dx + frameWidth; // 结束在目的地
                        // Clips a frame that runs past the canvas's right edge.
                        if ((k + width) < dlim) {
                            dlim = k + width; // 裁剪到行尾
                        }
                        int sx = i * frameWidth; // 源行的开始
                        while (dx < dlim) {
                            // 映射颜色和插入到当前行
                            int index = ((int) pixelIndices[sx++]) & 0xff;
                            int c = activeColorTable[index];
                            // A colour of 0 (the zeroed transparent slot or an unused palette
                            // entry) leaves the canvas pixel underneath.
                            if (c != 0) {
                                dest[dx] = c;
                            }
                            dx++;
                        }
                    }
                }
                // This ARGB bitmap is the one stored, and it becomes the base for the next frame's
                // disposal.
                currentBitmap = Bitmap.createBitmap(dest, width, height, Bitmap.Config.ARGB_8888);
                frames.addElement(new GifFrame(currentBitmap, delayMs));
                if (hasTransparency) {
                    // Puts back the palette entry that was zeroed before drawing.
                    activeColorTable[transparentIndex] = save;
                }
                prevLeft = frameLeft;
                prevTop = frameTop;
                prevWidth = frameWidth;
                prevHeight = frameHeight;
                previousDisposal = disposalMethod;
                restoreBitmap = currentBitmap;
                previousBackground = backgroundColor;
                // Graphic control values apply to one image only, so they are reset for the next
                // one.
                disposalMethod = 0;
                hasTransparency = false;
                delayMs = 0;
                localColorTable = null;
                
                break;
            case 0x3B: // 收尾
                done = true;
                break;
            case 0x21: // 扩展标签
                int extensionLabel = readByte();
                switch (extensionLabel) {
                case 0xf9: // 图形控制扩展
                    readByte(); // 块大小
                    packed = readByte();
                    disposalMethod = (packed & 0x1c) >> 2; // 处理方法
                    if (disposalMethod == 0) {
                        // Disposal 0 (unspecified) is treated as 1, so the next frame builds on
                        // this one.
                        disposalMethod = 1; // 不处理
                    }
                    hasTransparency = (packed & 1) != 0;
                    // The delay is given in hundredths of a second, so 5 becomes 50 ms.
                    delayMs = readShort() * 10;
                    
                    transparentIndex = readByte();
                    // At end of stream readByte returns -1, and that turns transparency off so the
                    // index is never used.
                    if (transparentIndex < 0) {
                        hasTransparency = false;
                    }
                    // Consumes the block terminator.
                    readByte();
                    break;
                case 0xff: // 应用扩展
                    readBlock();
                    String app = "";
                    // The first 11 bytes of the block hold the application identifier; only
                    // NETSCAPE2.0 is parsed.
                    for (int i = 0; i < 11; i++) {
                        app += (char) blockBuffer[i];
                    }
                    if (app.equals("NETSCAPE2.0")) {
                        readNetscapeExtension();
                    } else {
                        skipBlocks();
                    }
                    break;
                default: // 未被识别
                    skipBlocks();
                    break;
                }
                break;
            default:
                status = STATUS_FORMAT_ERROR;
                break;
            }
        }
    }

    /**
     * 读取 GIF 文件的标题和逻辑屏幕描述。
     */
    private void readHeader() {
        String id = "";
        for (int i = 0; i < 6; i++) {
            // Six bytes hold the signature and version; only the first three are checked.
            id += (char) readByte();
        }
        if (!id.toUpperCase().startsWith("GIF")) {
            status = STATUS_FORMAT_ERROR;
            return;
        }

        readLSD();
        // Rejects an empty canvas or one whose pixel count would overflow int.
        if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE) {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        if (hasGlobalColorTable && !hasError()) {
            globalColorTable = readColorTable(globalColorTableSize);
            // backgroundIndex is at most 255, so it always falls within the 256-entry table.
            if (globalColorTable != null && backgroundIndex >= 0) {
                backgroundColor = globalColorTable[backgroundIndex];
            }
        }
    }

    /**
     * 读取 GIF 文件的逻辑屏幕描述信息。
     */
    private void readLSD() {
        width = readShort();
        height = readShort();
        int packed = readByte();
        hasGlobalColorTable = (packed & 0x80) != 0; // 1 : global color table flag
        // 2-4 : color resolution 没有用上
        // 5 : GCT sort flag 没有用上
        globalColorTableSize = 2 << (packed & 7); // 6-8 : GCT size
        backgroundIndex = readByte();
        pixelAspectRatio = readByte();
    }

    private void readNetscapeExtension() {
        do {
            readBlock();
            // Sub-block id 1 carries the loop count as a little-endian 16-bit value; for example
            // bytes 0x03 0x00 give 3.
            if (blockBuffer[0] == 1) {
                int b1 = (blockBuffer[1]) & 0xff;
                int b2 = (blockBuffer[2]) & 0xff;
                loopCount = (b2 << 8) | b1;
            }
        } while (blockSize > 0 && !hasError());
    }

    /**
     * 读取一个小端序的 16 位整数
     */
    private int readShort() {
        // Little-endian, low byte first, so bytes 0x40 0x01 give 320. At end of stream the result
        // is negative, which the size checks reject.
        return readByte() | (readByte() << 8);
    }

    /**
     * Reads sub-blocks until a zero-length terminator or an error.
     */
    private void skipBlocks() {
        do {
            readBlock();
        } while ((blockSize > 0) && !hasError());
    }

    /**
     * 单帧图像及其延时
     *
     */
    public final static class GifFrame {

        /**
         * 显示图像
         */
        public Bitmap image;

        /**
         * 播放延时时间，单位毫秒
         */
        public int delay;

        public GifFrame(Bitmap img, int del) {
            image = img;
            delay = del;
        }
    }
    
    /**
     * LZW 字典的后缀表
     */
    protected byte[] suffixTable;

    /**
     * For each code, the code of its string without the last byte; together with suffixTable it
     * forms the LZW dictionary.
     */
    protected short[] prefixTable;

    private static final int MAX_STACK_SIZE = 4096;

    /**
     * Marks that there is no previous code, as at the start of an image or right after a clear
     * code.
     */
    private static final int NULL_CODE = -1;

    /**
     * The last finished canvas, used as the base for the next frame under disposal 1 or 2;
     * disposal 3 replaces it with an earlier frame.
     */
    protected Bitmap restoreBitmap;

}
