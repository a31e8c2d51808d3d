/*
 * Copies classes.dex out of an apk or zip into a working directory and appends it to an app class
 * loader at runtime, using reflection on the loader's internal fields. loadDex drives the flow. It
 * decides whether to re-extract by comparing stored signatures, calls extractDexFile and extract
 * to write the file, then calls installDexes. installDexes picks one of four per-API strategies
 * (V4, V14, V19, V23), and each of them ends in expandFieldArray. Signatures are kept in the
 * SharedPreferences file named after the package, keyed by the MD5 of each file's absolute path,
 * so storeInfo must run after a file is written for later isModified checks to match.
 */
package cn.brivovia.genericframework.dynamicload.corelib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import cn.brivovia.genericframework.tools.ReflectHelper;
import cn.brivovia.genericframework.tools.endecode.EndecodeUtil;
import cn.brivovia.genericframework.tools.endecode.Md5Utils;

import dalvik.system.DexFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 加载独立Dex工具类，主要关于习得install和expand
 */
public final class DexLoader {
    static final String TAG = "DexLoader";
    /**
     * Subdirectory of dexDir passed as the optimized-output directory when the dex is installed.
     */
    private static final String DEX_OPT_DIR = "opt";
    /**
     * File name shared by the extracted dex and by the optimized output expected under the opt
     * directory.
     */
    private static final String DEX_CLASSES_FILE = "classes.dex";
    private static final int MIN_SDK_VERSION = 4;
    private static final int MAX_SUPPORTED_SDK_VERSION = 20;
    private static final int VM_WITH_MULTIDEX_VERSION_MAJOR = 2;
    private static final int VM_WITH_MULTIDEX_VERSION_MINOR = 1;

    /**
     * Extracts classes.dex from the given apk into dexDir and installs it into the context's class loader.
     *
     * @param apk       apk or zip file containing classes.dex
     * @param dexDir    directory the dex file is extracted to
     * @param quickMode delete previously extracted and optimized dex files first
     */
    public static void loadDex(Context context, File apk, File dexDir, boolean quickMode) throws IOException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        Log.i("DexLoader", "loadDex");
        // DONUT is API 4, the minimum named in the message; older devices get an unchecked
        // RuntimeException rather than one of the declared exceptions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.DONUT) {
            throw new RuntimeException("Multi dex installation failed. SDK " + Build.VERSION.SDK_INT + " is unsupported. Min SDK version is " + 4 + ".");
        } else {
            // A null context or apk, a missing apk file, or a null class loader makes the call
            // return without doing anything and without logging.
            if (context != null) {
                if (apk != null) {
                    if (apk.exists()) {
                        ClassLoader loader;
                        try {
                            // A failure to fetch the loader is logged and then rethrown unchanged.
                            loader = context.getClassLoader();
                        } catch (RuntimeException e) {
                            Log.e("DexLoader", "context getClassLoader fail!");
                            throw e;
                        }

                        if (loader != null) {
                            // Layout under dexDir: classes.dex is the extracted copy and
                            // opt/classes.dex is the expected optimized output; mkdirs only
                            // returns false when opt already exists, so repeated calls are fine.
                            File realDexFile = new File(dexDir, DEX_CLASSES_FILE);
                            File dexDir1 = new File(dexDir, DEX_OPT_DIR);
                            dexDir1.mkdirs();
                            File realOptDexFile = new File(dexDir1, DEX_CLASSES_FILE);
                            boolean isOptDexFileExists;
                            // Quick mode deletes both files, so the check below finds no optimized
                            // dex and takes the fresh-extraction branch.
                            if (quickMode) {
                                if (realDexFile.exists()) {
                                    realDexFile.delete();
                                }
                                if(realOptDexFile.exists()){
                                    realOptDexFile.delete();
                                }
                            }

                            // true when no optimized dex exists yet, i.e. a fresh extraction is needed
                            isOptDexFileExists = !realOptDexFile.exists();
                            if (!isOptDexFileExists) {
                                long t1 = System.currentTimeMillis();
                                // A stale or unrecorded optimized file is deleted so installation
                                // produces it again; isOptDexFileExists was computed before this
                                // deletion, so the regenerated file's signature is not recorded
                                // after install.
                                if (isModified(context, realOptDexFile) && realOptDexFile.exists()) {
                                    realOptDexFile.delete();
                                }

                                // The extracted copy is rewritten only when its recorded signature
                                // is missing or differs, for example after the file's lastModified
                                // changed.
                                if (isModified(context, realDexFile)) {
                                    if (!DexLoader.extractDexFile(context, apk, realDexFile)) {
                                        return;
                                    }

                                    DexLoader.storeInfo(context, realDexFile);
                                }
                            } else {
                                long additional = System.currentTimeMillis();
                                // With no optimized dex present, extraction is unconditional and
                                // the new copy's signature is recorded right after.
                                if (!DexLoader.extractDexFile(context, apk, realDexFile)) {
                                    return;
                                }

                                DexLoader.storeInfo(context, realDexFile);
                            }



                            // Only the single extracted file is installed, with the opt
                            // subdirectory as the optimized-output directory.
                            List<File> additionalClassPathEntries = new ArrayList<>();
                            additionalClassPathEntries.add(realDexFile);
                            long extractTime = System.currentTimeMillis();
                            DexLoader.installDexes(loader, dexDir1, additionalClassPathEntries);
                            // The optimized file produced by installation is recorded only when it
                            // did not exist before this call.
                            if (isOptDexFileExists) {
                                DexLoader.storeInfo(context, realOptDexFile);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces destFile with the apk's classes.dex entry and returns true on success. Any
     * IOException from opening or copying is rethrown wrapped with EXTRACT_DEX_FILE_FAIL, so
     * callers see a single message.
     */
    private static boolean extractDexFile(Context context, File apk, File destFile) throws IOException {
        try {
            // The old copy is removed first so the new content is written to a fresh file.
            if (destFile.exists()) {
                destFile.delete();
            }

            ZipFile zipFile = new ZipFile(apk);
            // The entry is looked up by its literal name at the root of the archive.
            ZipEntry classEntry = zipFile.getEntry("classes.dex");
            DexLoader.extract(zipFile, classEntry, destFile);
            zipFile.close();
            long t1 = System.currentTimeMillis();
            Log.d("DynamicLibLoader", "extract dex storeInfo cost time " + (System.currentTimeMillis() - t1) + "ms");
            return true;
        } catch (IOException e) {
            Log.e("DexLoader", "extractDexFile fail");
            throw new IOException(ErrorMessage.EXTRACT_DEX_FILE_FAIL, e);
        }
    }

    /**
     * Extract zipEntry from zipFile to destFile.
     */
    private static void extract(ZipFile zipFile, ZipEntry zipEntry, File destFile) throws IOException {
        // Copies the entry in 4096-byte chunks until read returns -1, and rethrows copy errors
        // wrapped with EXTRACT_FAIL. Both streams are closed in finally, the output first, so its
        // buffered bytes are flushed.
        BufferedInputStream is = new BufferedInputStream(zipFile.getInputStream(zipEntry));
        BufferedOutputStream os = null;

        try {
            os = new BufferedOutputStream(new FileOutputStream(destFile));
            byte[] buffer = new byte[4096];

            for (int length = is.read(buffer); length != -1; length = is.read(buffer)) {
                os.write(buffer, 0, length);
            }
        } catch (IOException e) {
            Log.e("DexLoader", "extract fail");
            throw new IOException(ErrorMessage.EXTRACT_FAIL, e);
        } finally {
            closeQuietly(os);
            closeQuietly(is);
        }

    }

    /**
     * Closes a possibly null resource and logs a warning instead of throwing, so a close failure
     * inside finally cannot replace the exception already being propagated.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.w("DexLoader", "Failed to close resource", e);
            }
        }

    }

    /**
     * Returns true (modified) when the file is absent, when no signature is stored under its path
     * key, or when the stored signature differs from the current one. Only a stored, matching
     * signature yields false.
     */
    private static boolean isModified(Context context, File dexFile) {
        boolean modified = true;
        if (dexFile.exists()) {
            String currentSignature = getKey(dexFile);
            // Context.MODE_MULTI_PROCESS exists only from API 11. Older versions
            // use MODE_PRIVATE.
            SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
            String storedSignature = preferences.getString(currentSignature, (String) null);
            if (storedSignature != null) {
                modified = !storedSignature.equals(getFileSignature(dexFile));
            }
        }
        return modified;
    }

    /**
     * Writes the path key and content signature with commit(), which writes synchronously, so the
     * record is persisted before a later isModified reads it.
     */
    private static void storeInfo(Context context, File dexFile) {
        if (dexFile != null) {
            String key = getKey(dexFile);
            String signature = getFileSignature(dexFile);
            SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
            if (preferences != null) {
                preferences.edit().putString(key, signature).commit();
            }
        }
    }

    /**
     * The key depends only on the absolute path, so each file location has one record, and each
     * later write overwrites it.
     */
    private static String getKey(File dexFile) {
        return Md5Utils.getMD5(dexFile.getAbsolutePath());
    }

    /**
     * Get file signature for comparison.
     *
     * @param sourceFile the source file
     * @return the signature
     */
    private static String getFileSignature(File sourceFile) {
        // Combines the content MD5 with lastModified, so a change to either the content or the
        // timestamp alters the signature. The MD5 string followed by the millisecond timestamp
        // digits is then encoded by EndecodeUtil. Returns null when Md5Utils yields null.
        String sig = Md5Utils.getMD5(sourceFile);
        if (null != sig) {

            sig = EndecodeUtil.m8AndBase64EncodeString(sig + sourceFile.lastModified());
            return sig;
        }
        return null;
    }

    /**
     * Chooses the injection strategy by API level: 23 and above use V23, 19 to 22 use V19, 14 to
     * 18 use V14, and anything lower uses V4. Only IOExceptions are wrapped with
     * INSTALL_DEXES_FAIL; reflection errors pass through unchanged.
     */
    private static void installDexes(ClassLoader loader, File dexDir, List<File> files) throws IOException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        try {
            if (!files.isEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    DexLoader.V23.install(loader, files, dexDir);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    DexLoader.V19.install(loader, files, dexDir);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    DexLoader.V14.install(loader, files, dexDir);
                } else {
                    DexLoader.V4.install(loader, files);
                }
            }

            // From API 14 the optimized output must appear at dexDir/classes.dex, and its absence
            // counts as a failed install. V4 writes its output beside the source file instead, so
            // this check is skipped below API 14.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                File realOptDexFile = new File(dexDir, "classes.dex");
                if (!realOptDexFile.exists()) {
                    throw new IOException();
                }
            }

        } catch (IOException e) {
            Log.e("DexLoader", "installDexes fail");
            throw new IOException(ErrorMessage.INSTALL_DEXES_FAIL, e);
        }
    }

    /**
     * Pre-14 loaders keep a colon-separated path string plus parallel arrays (mPaths, mFiles,
     * mZips, mDexs), and all of them are extended at matching indices.
     */
    static final class V4 {
        private V4() {
        }

        private static void install(ClassLoader loader, List<File> additionalClassPathEntries) throws IOException, IllegalAccessException, NoSuchFieldException {
            int extraSize = additionalClassPathEntries.size();
            Field pathField = ReflectHelper.findField(loader, "path");
            StringBuilder path = new StringBuilder((String)pathField.get(loader));
            String[] extraPaths = new String[extraSize];
            File[] extraFiles = new File[extraSize];
            ZipFile[] extraZips = new ZipFile[extraSize];
            DexFile[] extraDexs = new DexFile[extraSize];
            ListIterator iterator = additionalClassPathEntries.listIterator();

            while(iterator.hasNext()) {
                File additionalEntry = (File)iterator.next();
                String entryPath = additionalEntry.getAbsolutePath();
                // For example, an existing path "/a.apk" becomes "/a.apk:/d/classes.dex".
                path.append(':').append(entryPath);
                // After next(), previousIndex is the index of the element just returned, which
                // keeps the four arrays aligned.
                int index = iterator.previousIndex();
                extraPaths[index] = entryPath;
                extraFiles[index] = additionalEntry;
                extraZips[index] = new ZipFile(additionalEntry);
                // Optimized output is written next to the source as the path plus ".dex", for
                // example classes.dex.dex.
                extraDexs[index] = DexFile.loadDex(entryPath, entryPath + ".dex", 0);
            }

            pathField.set(loader, path.toString());
            DexLoader.expandFieldArray(loader, "mPaths", extraPaths);
            DexLoader.expandFieldArray(loader, "mFiles", extraFiles);
            DexLoader.expandFieldArray(loader, "mZips", extraZips);
            DexLoader.expandFieldArray(loader, "mDexs", extraDexs);
        }
    }

    /**
     * For API 14 to 18: asks the loader's pathList object to build elements through its
     * two-argument makeDexElements, then appends them to dexElements.
     */
    static final class V14 {
        private V14() {
        }

        private static void install(ClassLoader loader, List<File> additionalClassPathEntries, File optimizedDirectory) throws IOException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
            Field pathListField = ReflectHelper.findField(loader, "pathList");
            Object dexPathList = pathListField.get(loader);
            // A copy is passed because the reflective lookup declares the parameter as ArrayList.
            Object[] elements = makeDexElements(dexPathList, new ArrayList<File>(additionalClassPathEntries), optimizedDirectory);
            // An empty result means nothing loadable was produced. It is reported as a bare
            // IOException, which installDexes wraps.
            if(elements.length == 0) {
                throw new IOException();
            } else {
                DexLoader.expandFieldArray(dexPathList, "dexElements", elements);
            }
        }

        private static Object[] makeDexElements(Object dexPathList, ArrayList<File> files, File optimizedDirectory) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Method makeDexElements = ReflectHelper.findMethod(dexPathList, "makeDexElements", new Class[]{ArrayList.class, File.class});
            return (Object[])makeDexElements.invoke(dexPathList, new Object[]{files, optimizedDirectory});
        }
    }

    /**
     * For API 19 to 22: the three-argument makeDexElements collects per-file IOExceptions into a
     * list instead of throwing, and the list is merged into the path list afterwards.
     */
    static final class V19 {
        private V19() {
        }

        private static void install(ClassLoader loader, List<File> additionalClassPathEntries, File optimizedDirectory) throws IOException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
            Field pathListField = ReflectHelper.findField(loader, "pathList");
            Object dexPathList = pathListField.get(loader);
            ArrayList suppressedExceptions = new ArrayList();
            Object[] elements = makeDexElements(dexPathList, new ArrayList<File>(additionalClassPathEntries), optimizedDirectory, suppressedExceptions);
            if(elements.length == 0) {
                throw new IOException();
            } else {
                DexLoader.expandFieldArray(dexPathList, "dexElements", elements);
                // New suppressed exceptions go first, then the existing ones. For example, 1 new
                // and 2 existing give an array of 3, with the new one at index 0 and the old ones
                // at indices 1 and 2.
                if(suppressedExceptions.size() > 0) {
                    Field suppressedExceptionsField = ReflectHelper.findField(dexPathList, "dexElementsSuppressedExceptions");
                    IOException[] dexElementsSuppressedExceptions = (IOException[])suppressedExceptionsField.get(dexPathList);
                    IOException[] combined;
                    // With no earlier array, the collected exceptions alone become the field
                    // value.
                    if(dexElementsSuppressedExceptions == null) {
                        combined = (IOException[])suppressedExceptions.toArray(new IOException[suppressedExceptions.size()]);
                    } else {
                        combined = new IOException[suppressedExceptions.size() + dexElementsSuppressedExceptions.length];
                        suppressedExceptions.toArray(combined);
                        System.arraycopy(dexElementsSuppressedExceptions, 0, combined, suppressedExceptions.size(), dexElementsSuppressedExceptions.length);
                    }

                    suppressedExceptionsField.set(dexPathList, combined);
                }

            }
        }

        private static Object[] makeDexElements(Object dexPathList, ArrayList<File> files, File optimizedDirectory, ArrayList<IOException> suppressedExceptions) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Method makeDexElements = ReflectHelper.findMethod(dexPathList, "makeDexElements", new Class[]{ArrayList.class, File.class, ArrayList.class});
            return (Object[])makeDexElements.invoke(dexPathList, new Object[]{files, optimizedDirectory, suppressedExceptions});
        }
    }

    /**
     * Merges suppressed exceptions the same way as V19, but builds elements with makePathElements,
     * whose List parameters let the caller's list be passed without copying.
     */
    static final class V23 {
        private V23() {
        }

        private static void install(ClassLoader loader, List<File> additionalClassPathEntries, File optimizedDirectory) throws IOException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
            Field pathListField = ReflectHelper.findField(loader, "pathList");
            Object dexPathList = pathListField.get(loader);
            ArrayList suppressedExceptions = new ArrayList();
            Object[] elements = makeDexElements(dexPathList, additionalClassPathEntries, optimizedDirectory, suppressedExceptions);
            if(elements.length == 0) {
                throw new IOException();
            } else {
                DexLoader.expandFieldArray(dexPathList, "dexElements", elements);
                if(suppressedExceptions.size() > 0) {
                    Field suppressedExceptionsField = ReflectHelper.findField(dexPathList, "dexElementsSuppressedExceptions");
                    IOException[] dexElementsSuppressedExceptions = (IOException[])suppressedExceptionsField.get(dexPathList);
                    IOException[] combined;
                    if(dexElementsSuppressedExceptions == null) {
                        combined = (IOException[])suppressedExceptions.toArray(new IOException[suppressedExceptions.size()]);
                    } else {
                        combined = new IOException[suppressedExceptions.size() + dexElementsSuppressedExceptions.length];
                        suppressedExceptions.toArray(combined);
                        System.arraycopy(dexElementsSuppressedExceptions, 0, combined, suppressedExceptions.size(), dexElementsSuppressedExceptions.length);
                    }

                    suppressedExceptionsField.set(dexPathList, combined);
                }

            }
        }

        private static Object[] makeDexElements(Object dexPathList, List<File> files, File optimizedDirectory, List<IOException> suppressedExceptions) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            // The lookup uses List.class parameters to match the declared signature of
            // makePathElements.
            Method makeDexElements = ReflectHelper.findMethod(dexPathList, "makePathElements", new Class[]{List.class, File.class, List.class});
            return (Object[])makeDexElements.invoke(dexPathList, new Object[]{files, optimizedDirectory, suppressedExceptions});
        }
    }

    /**
     * Replaces the array field with a new array that holds the original elements followed by the
     * extras. For example, 2 originals and 1 extra give length 3 with the extra at index 2, so
     * existing entries stay first in lookup order. The field is reassigned rather than changed in
     * place.
     */
    private static void expandFieldArray(Object instance, String fieldName, Object[] extraElements) throws IllegalAccessException, NoSuchFieldException {
        Field jlrField = ReflectHelper.findField(instance, fieldName);
        Object[] original = (Object[])jlrField.get(instance);
        // The component type is taken from the original array so the new array can be assigned to
        // the field's declared type in set.
        Object[] combined = (Object[])Array.newInstance(original.getClass().getComponentType(), original.length + extraElements.length);
        System.arraycopy(original, 0, combined, 0, original.length);
        System.arraycopy(extraElements, 0, combined, original.length, extraElements.length);
        jlrField.set(instance, combined);
    }
}
