/*
 * Collects a snapshot of device and runtime state into one JSON object, which callers read through
 * toJson after calling acquire. Every acquire records the device model and stored device id, the
 * OS version and the NFC condition. In QA mode it also adds audio, CPU, memory, storage,
 * environment and locale data. Each step writes under its own key of the shared
 * systemConditionJson field. Injection runs in the constructor, so the configuration and
 * preferences store are set before acquire reads them.
 */
package com.norvavo.android.conditions.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.norvavo.android.Applause;
import com.norvavo.android.conditions.ConditionModel;
import com.norvavo.android.conditions.audio.AudioCondition;
import com.norvavo.android.conditions.nfc.NfcCondition;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.util.Files;
import com.norvavo.android.util.PreferencesStore;

import ext.javax.inject.Inject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.json.JSONObject;

public class SystemCondition implements ConditionModel {
    private static final String TAG = "SystemCondition";

    /**
     * Its mode decides whether the QA-only data is gathered; the members injector sets it during
     * construction.
     */
    @Inject
    Configuration configuration;

    @Inject
    PreferencesStore preferencesStore;

    /**
     * Used to find the installed APK path and to get the ActivityManager service.
     */
    Context context;

    public SystemCondition(Context context) {
        this.context = context;
        // Must run here so configuration and preferencesStore are set before
        // fetchSystemConditionInfo and fetchDeviceData read them.
        DaggerInjector.get().inject(this);
    }

    /**
     * Shared accumulator that every fetch step writes into; toJson returns this same field, so a
     * later acquire changes the object earlier callers hold.
     */
    JSONObject systemConditionJson = new JSONObject();

    @Override
    public void acquire() {
        fetchSystemConditionInfo();
    }

    @Override
    public JSONObject toJson() {
        return systemConditionJson;
    }

    /**
     * Fetches all in one shot
     */
    private void fetchSystemConditionInfo() {
        fetchDeviceData();
        fetchOperatingSystemVersion();
        fetchNfcCondition();

        // Outside QA mode the result holds only the device, os and nfc keys.
        if (configuration.mode == Applause.Mode.QA) {
            fetchAudioCondition();
            fetchCpuString();
            fetchMemoryState();
            fetchStorageState();
            fetchEnvironment();
            fetchLocale();
        }
    }

    private void fetchNfcCondition() {
        NfcCondition nfcCondition = new NfcCondition();
        nfcCondition.acquire();

        JsonUtils.safePut(systemConditionJson, "nfc", nfcCondition.toJson());
    }

    // get the device environment data
    void fetchEnvironment() {
        JSONObject environment = new JSONObject();

        // The uuid, the variables and the properties are nested inside a single "environment"
        // object.
        fetchUuid(environment);
        fetchEnvironmentVariables(environment);
        fetchEnvironmentProperties(environment);

        JsonUtils.safePut(systemConditionJson, "environment", environment);
    }

    private void fetchAudioCondition() {
        AudioCondition audioCondition = new AudioCondition();
        audioCondition.acquire();

        JsonUtils.safePut(systemConditionJson, "audio", audioCondition.toJson());
    }

    /**
     * Retrieves the UUID for the current application based on the
     * manifest information.
     *
     * @param json the object receiving the uuid
     */
    private void fetchUuid(JSONObject json) {
        JarFile apkFile = null;
        InputStream apkInputStream = null;

        String sourceDir = context.getApplicationInfo().sourceDir;
        // Fallback hash input when the APK or its manifest cannot be read; every install that
        // falls back hashes this same single byte and so gets the same uuid.
        byte[] uuidByteArray = new byte[] {(byte) 'a'};

        try {
            // sourceDir is the installed APK path; opening it as a jar gives access to its
            // META-INF entries.
            apkFile = new JarFile(sourceDir);

            ZipEntry entry = apkFile.getEntry("META-INF/MANIFEST.MF");
            // An APK signed without the v1 scheme has no manifest entry: the fallback input is used.
            if (entry == null) throw new java.io.FileNotFoundException("META-INF/MANIFEST.MF");
            apkInputStream = apkFile.getInputStream(entry);

            // read content to the buffer
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                int nRead;
                byte[] data = new byte[16384];

                // Copies the manifest in 16 KB chunks until read returns -1, so a manifest of any
                // size is read in full.
                while ((nRead = apkInputStream.read(data, 0, data.length)) != -1) {
                    buffer.write(data, 0, nRead);
                }

                buffer.flush();
                // The whole manifest becomes the hash input, so the uuid stays the same for
                // identical manifest content and changes when the content changes.
                uuidByteArray = buffer.toByteArray();
            } catch (IOException ex) {
            }
        } catch (IOException e) {
        } finally {
            try {
                // Runs in finally so the jar and its stream are released whether reading succeeded
                // or failed.
                if (apkFile != null) apkFile.close();
                if (apkInputStream != null) apkInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // generate UUID
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        digest.reset();
        // SHA-256 always yields 32 bytes, whatever the input length.
        final byte[] hash = digest.digest(uuidByteArray);

        // uint8_t to string
        String uuid = String.format("%0" + (hash.length << 1) + "X", new BigInteger(1, hash));
        JsonUtils.safePut(json, "uuid", uuid);
    }

    /**
     * Gathers device info and places into condition data
     *
     * @see android.os.Build
     */
    private void fetchDeviceData() {
        JSONObject device = new JSONObject();
        JsonUtils.safePut(systemConditionJson, "device", device);
        JsonUtils.safePut(device, "model", Build.MODEL);
        // The device id comes from the preferences store.
        JsonUtils.safePut(device, "id", preferencesStore.getDeviceId());
    }

    private void fetchCpuString() {
        // Key names in /proc/cpuinfo differ by architecture, which is why processCpuMap has a
        // fallback key for each field.
        Map<String, String> cpuInfo = Files.readMap(new File("/proc/cpuinfo"));
        String cpuCondition = processCpuMap(cpuInfo);

        JsonUtils.safePut(systemConditionJson, "cpu", cpuCondition);
    }

    /**
     * Joins processor, hardware, features and bogoMIPS with "; ". Each comes from the first
     * non-empty of two keys and is skipped if both are empty. Example: Processor "ARMv7", no
     * Hardware or vendor_id, Features "neon" and BogoMIPS "38.40" give "ARMv7; neon; 38.40
     * bogoMIPS". An empty map gives "".
     */
    private String processCpuMap(Map<String, String> cpuInfo) {
        StringBuilder info = new StringBuilder();

        String processor = cpuInfo.get("Processor");
        if (TextUtils.isEmpty(processor))
            processor = cpuInfo.get("model name");
        if (!TextUtils.isEmpty(processor)) {
            info.append(processor);
        }

        String hardware = cpuInfo.get("Hardware");
        if (TextUtils.isEmpty(hardware))
            hardware = cpuInfo.get("vendor_id");
        if (!TextUtils.isEmpty(hardware)) {
            info.append("; ");
            info.append(hardware);
        }

        String features = cpuInfo.get("Features");
        if (TextUtils.isEmpty(features))
            features = cpuInfo.get("flags");
        if (!TextUtils.isEmpty(features)) {
            info.append("; ");
            info.append(features);
        }

        String bogomips = cpuInfo.get("BogoMIPS");
        if (TextUtils.isEmpty(bogomips))
            bogomips = cpuInfo.get("bogomips");
        if (!TextUtils.isEmpty(bogomips)) {
            info.append("; ");
            info.append(bogomips);
            info.append(" bogoMIPS");
        }

        String infoStr = info.toString();
        // Without a processor the string begins with the next part's separator, e.g. "; neon",
        // which is cut back to "neon".
        return infoStr.startsWith("; ") ?infoStr.substring(2) : infoStr;
    }

    private void fetchMemoryState() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // Fills mi with available memory, the low-memory flag and its threshold.
        am.getMemoryInfo(mi);

        // total and free are the raw text values from /proc/meminfo, while available, is-low and
        // low-threshold come from ActivityManager.
        Map<String, String> memory = Files.readMap(new File("/proc/meminfo"));
        JSONObject memoryJson = new JSONObject();

        JsonUtils.safePut(systemConditionJson, "memory", memoryJson);
        JsonUtils.safePut(memoryJson, "total", memory.get("MemTotal"));
        JsonUtils.safePut(memoryJson, "free", memory.get("MemFree"));
        JsonUtils.safePut(memoryJson, "available", mi.availMem);
        JsonUtils.safePut(memoryJson, "is-low", mi.lowMemory);
        JsonUtils.safePut(memoryJson, "low-threshold", mi.threshold);
        // The memory class is the per-app heap limit in megabytes.
        JsonUtils.safePut(memoryJson, "class", am.getMemoryClass());

        try {
            // Found by reflection so the code still runs where the method does not exist; any
            // failure leaves is-low-ram-device out.
            Method method = ActivityManager.class.getMethod("isLowRamDevice");
            Boolean isLowRamDevice = (Boolean) method.invoke(am);
            JsonUtils.safePut(memoryJson, "is-low-ram-device", isLowRamDevice.booleanValue());
        } catch (Throwable ignored) {}
    }

    private void fetchStorageState() {
        JSONObject storageJson = new JSONObject();
        JsonUtils.safePut(systemConditionJson, "storage", storageJson);

        // note: internal should always be there
        fetchStorageState("internal", "/data", storageJson);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            fetchStorageState("external", externalPath, storageJson);
        }
    }

    private void fetchStorageState(String type, String path, JSONObject aggregateJson) {
        JSONObject diskJson = new JSONObject();

        // StatFs throws if it cannot read/access the storage area
        try {
            // The disk object is attached before StatFs runs, so a failure leaves an empty object
            // under the type key rather than no key.
            JsonUtils.safePut(aggregateJson, type, diskJson);
            StatFs statFs = new StatFs(path);

            long blockCount = statFs.getBlockCount();
            long blockSize = statFs.getBlockSize();
            long availableBlocks = statFs.getAvailableBlocks();
            @SuppressWarnings("deprecation")
            long capacity = blockCount * blockSize;
            @SuppressWarnings("deprecation")
            long free = availableBlocks * blockSize;

            JsonUtils.safePut(diskJson, "capacity", capacity);
            JsonUtils.safePut(diskJson, "free", free);
        } catch (Exception e) {
            LibLog.log(TAG, "statfs failed - unable to get storage information");
        }
    }

    /**
     * Gathers operating system information and places into condition data
     *
     * @see android.os.Build.VERSION
     */
    private void fetchOperatingSystemVersion() {
        JSONObject optSystem = new JSONObject();
        JsonUtils.safePut(systemConditionJson, "os", optSystem);
        JsonUtils.safePut(optSystem, "name", "Android");
        JsonUtils.safePut(optSystem, "version", Build.VERSION.SDK_INT);
        // Formatted as "RELEASE CODENAME (INCREMENTAL)", e.g. "4.4 REL (12345)".
        JsonUtils.safePut(optSystem, "info", String.format("%s %s (%s)",
                Build.VERSION.RELEASE, Build.VERSION.CODENAME, Build.VERSION.INCREMENTAL));
    }

    private void fetchEnvironmentVariables(JSONObject environment) {
        JSONObject variables = new JSONObject();
        // Copies every process environment variable as a string pair.
        for (Map.Entry<String, String> element : System.getenv().entrySet()) {
            JsonUtils.safePut(variables, element.getKey(), element.getValue());
        }
        JsonUtils.safePut(environment, "variables", variables);
    }

    private void fetchEnvironmentProperties(JSONObject environment) {
        Properties properties = System.getProperties();
        if (properties != null) {
            JSONObject props = new JSONObject();

            for (Map.Entry<Object, Object> element : properties.entrySet()) {
                // Keys and values are turned into strings because Properties holds Objects.
                JsonUtils.safePut(props, element.getKey().toString(), element.getValue().toString());
            }

            JsonUtils.safePut(environment, "properties", props);
        }
    }

    /**
     * Gathers locale information
     */
    private void fetchLocale() {
        // The default locale's name, shown in that same locale, e.g. "English (United States)".
        String locale = Locale.getDefault().getDisplayName();
        JsonUtils.safePut(systemConditionJson, "locale", locale);
    }
}
