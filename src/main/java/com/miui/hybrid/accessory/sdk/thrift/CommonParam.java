/*
 * Holds one request's common client parameters as a Thrift struct and moves them to and from a
 * TProtocol stream. Three string fields are required and ten are optional. A string field counts
 * as present when it is non-null, while the three int fields use bits in setFieldsBitSet, so both
 * read and write consult the isSet methods rather than the raw values. read fills the fields from
 * a stream and write emits them, and both call validate, which rejects a struct lacking any
 * required field. The nested _Fields enum maps Thrift field ids and names to fields for the
 * generic accessors setFieldValue, getFieldValue and isSet, and metaDataMap describes each field's
 * type and requirement.
 */
package com.miui.hybrid.accessory.sdk.thrift;

import com.miui.hybrid.accessory.utils.thrift.TBase;
import com.miui.hybrid.accessory.utils.thrift.TBaseHelper;
import com.miui.hybrid.accessory.utils.thrift.TException;
import com.miui.hybrid.accessory.utils.thrift.TFieldIdEnum;
import com.miui.hybrid.accessory.utils.thrift.meta_data.FieldMetaData;
import com.miui.hybrid.accessory.utils.thrift.meta_data.FieldValueMetaData;
import com.miui.hybrid.accessory.utils.thrift.protocol.TField;
import com.miui.hybrid.accessory.utils.thrift.protocol.TProtocol;
import com.miui.hybrid.accessory.utils.thrift.protocol.TProtocolException;
import com.miui.hybrid.accessory.utils.thrift.protocol.TProtocolUtil;
import com.miui.hybrid.accessory.utils.thrift.protocol.TStruct;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Presence follows two rules: a string field is set exactly when it is non-null, and an int field
 * is set only when its bit in setFieldsBitSet is on, whatever number it holds.
 */
public class CommonParam implements TBase<CommonParam, CommonParam._Fields>, Serializable, Cloneable {
    /**
     * Struct descriptor passed to writeStructBegin in write; the name is the only part write uses.
     */
    private static final TStruct STRUCT_DESC = new TStruct("CommonParam");

    /**
     * Each descriptor carries the field's name, its Thrift wire type (11 is string) and its field
     * id. The ids must agree with the case labels in read and with _Fields, or written fields
     * would be read back into the wrong member or skipped.
     */
    private static final TField HOST_APP_PACKAGE_NAME_FIELD_DESC = new TField("hostAppPackageName", (byte) 11, (short) 1);
    private static final TField HOST_APP_VERSION_FIELD_DESC = new TField("hostAppVersion", (byte) 11, (short) 2);
    private static final TField HOST_SDK_VERSION_FIELD_DESC = new TField("hostSdkVersion", (byte) 11, (short) 3);
    private static final TField IMEI_MD5_FIELD_DESC = new TField("imeiMd5", (byte) 11, (short) 4);
    private static final TField REGION_FIELD_DESC = new TField("region", (byte) 11, (short) 5);
    private static final TField LOCALE_FIELD_DESC = new TField("locale", (byte) 11, (short) 6);
    private static final TField FROM_IP_FIELD_DESC = new TField("fromIp", (byte) 11, (short) 7);
    private static final TField MODEL_FIELD_DESC = new TField("model", (byte) 11, (short) 8);
    private static final TField OS_VERSION_FIELD_DESC = new TField("osVersion", (byte) 11, (short) 9);
    /**
     * Wire type 8 is a Thrift i32; expectIconSize, platformVersion and hybridApkVersion use it,
     * and read only accepts these three ids when the incoming type is also 8.
     */
    private static final TField EXPECT_ICON_SIZE_FIELD_DESC = new TField("expectIconSize", (byte) 8, (short) 10);
    private static final TField PLATFORM_VERSION_FIELD_DESC = new TField("platformVersion", (byte) 8, (short) 11);
    private static final TField OS_VERSION_TYPE_FIELD_DESC = new TField("osVersionType", (byte) 11, (short) 12);
    private static final TField HYBRID_APK_VERSION_FIELD_DESC = new TField("hybridApkVersion", (byte) 8, (short) 13);
    /**
     * String fields are public, so direct assignment works the same as the setters: a non-null
     * value makes the field present and null makes it absent.
     */
    public String hostAppPackageName;
    public String hostAppVersion;
    public String hostSdkVersion;
    public String imeiMd5;
    public String region;
    public String locale;
    public String fromIp;
    public String model;
    public String osVersion;
    /**
     * Assigning these int fields directly does not turn on their bit, so write and toString would
     * leave the value out; the setters and read set the bit as well.
     */
    public int expectIconSize;
    public int platformVersion;
    public String osVersionType;
    public int hybridApkVersion;
    /**
     * Requirement byte 1 marks a required field and 2 an optional one, matching what validate
     * enforces for the first three. The anonymous EnumMap subclass fills itself in an instance
     * initializer, and the result is wrapped read-only so callers cannot change it.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap = Collections.unmodifiableMap(new EnumMap(_Fields.class) {
        {
            put(_Fields.HOST_APP_PACKAGE_NAME, new FieldMetaData("hostAppPackageName", (byte) 1, new FieldValueMetaData((byte) 11)));
            put(_Fields.HOST_APP_VERSION, new FieldMetaData("hostAppVersion", (byte) 1, new FieldValueMetaData((byte) 11)));
            put(_Fields.HOST_SDK_VERSION, new FieldMetaData("hostSdkVersion", (byte) 1, new FieldValueMetaData((byte) 11)));
            put(_Fields.IMEI_MD5, new FieldMetaData("imeiMd5", (byte) 2, new FieldValueMetaData((byte) 11)));
            put(_Fields.REGION, new FieldMetaData("region", (byte) 2, new FieldValueMetaData((byte) 11)));
            put(_Fields.LOCALE, new FieldMetaData("locale", (byte) 2, new FieldValueMetaData((byte) 11)));
            put(_Fields.FROM_IP, new FieldMetaData("fromIp", (byte) 2, new FieldValueMetaData((byte) 11)));
            put(_Fields.MODEL, new FieldMetaData("model", (byte) 2, new FieldValueMetaData((byte) 11)));
            put(_Fields.OS_VERSION, new FieldMetaData("osVersion", (byte) 2, new FieldValueMetaData((byte) 11)));
            put(_Fields.EXPECT_ICON_SIZE, new FieldMetaData("expectIconSize", (byte) 2, new FieldValueMetaData((byte) 8)));
            put(_Fields.PLATFORM_VERSION, new FieldMetaData("platformVersion", (byte) 2, new FieldValueMetaData((byte) 8)));
            put(_Fields.OS_VERSION_TYPE, new FieldMetaData("osVersionType", (byte) 2, new FieldValueMetaData((byte) 11)));
            put(_Fields.HYBRID_APK_VERSION, new FieldMetaData("hybridApkVersion", (byte) 2, new FieldValueMetaData((byte) 8)));
        }
    });

    static {
        // Registers this class's metadata with FieldMetaData; it runs after metaDataMap is built
        // because static initializers execute in textual order.
        FieldMetaData.addStructMetaDataMap(CommonParam.class, metaDataMap);
    }

    // Set state of the primitive fields: 0 expectIconSize, 1 platformVersion, 2 hybridApkVersion.
    private BitSet setFieldsBitSet;

    /**
     * A new instance has every string null and every bit clear, so nothing is set and validate
     * fails until the three required strings are given.
     */
    public CommonParam() {
        this.setFieldsBitSet = new BitSet(3);
    }

    /**
     * Sets only the three required strings; optional fields stay unset. A null argument leaves
     * that field absent, and a later write or validate then throws.
     */
    public CommonParam(String hostAppPackageName, String hostAppVersion, String hostSdkVersion) {
        this();
        this.hostAppPackageName = hostAppPackageName;
        this.hostAppVersion = hostAppVersion;
        this.hostSdkVersion = hostSdkVersion;
    }

    /**
     * Copy constructor used by deepCopy. Strings are shared by reference, which is enough because
     * Java strings are immutable.
     */
    public CommonParam(CommonParam other) {
        this.setFieldsBitSet = new BitSet(3);
        this.setFieldsBitSet.clear();
        // Copying the bits first keeps the int fields' presence identical to the source; clear()
        // on a fresh BitSet has no effect on the result.
        this.setFieldsBitSet.or(other.setFieldsBitSet);
        if (other.isSetHostAppPackageName()) {
            this.hostAppPackageName = other.hostAppPackageName;
        }
        if (other.isSetHostAppVersion()) {
            this.hostAppVersion = other.hostAppVersion;
        }
        if (other.isSetHostSdkVersion()) {
            this.hostSdkVersion = other.hostSdkVersion;
        }
        if (other.isSetImeiMd5()) {
            this.imeiMd5 = other.imeiMd5;
        }
        if (other.isSetRegion()) {
            this.region = other.region;
        }
        if (other.isSetLocale()) {
            this.locale = other.locale;
        }
        if (other.isSetFromIp()) {
            this.fromIp = other.fromIp;
        }
        if (other.isSetModel()) {
            this.model = other.model;
        }
        if (other.isSetOsVersion()) {
            this.osVersion = other.osVersion;
        }
        // Int values are copied whether or not their bit is on; only the copied bit decides
        // whether they count as set.
        this.expectIconSize = other.expectIconSize;
        this.platformVersion = other.platformVersion;
        if (other.isSetOsVersionType()) {
            this.osVersionType = other.osVersionType;
        }
        this.hybridApkVersion = other.hybridApkVersion;
    }

    /**
     * Returns an independent instance whose later setter calls do not affect this one, since all
     * fields are strings or primitives.
     */
    public CommonParam deepCopy() {
        return new CommonParam(this);
    }

    /**
     * Returns the struct to the freshly constructed state: every string absent, every bit cleared
     * and every int back to 0, which unset alone does not do for ints.
     */
    public void clear() {
        this.hostAppPackageName = null;
        this.hostAppVersion = null;
        this.hostSdkVersion = null;
        this.imeiMd5 = null;
        this.region = null;
        this.locale = null;
        this.fromIp = null;
        this.model = null;
        this.osVersion = null;
        setExpectIconSizeIsSet(false);
        this.expectIconSize = 0;
        setPlatformVersionIsSet(false);
        this.platformVersion = 0;
        this.osVersionType = null;
        setHybridApkVersionIsSet(false);
        this.hybridApkVersion = 0;
    }

    public String getHostAppPackageName() {
        return this.hostAppPackageName;
    }

    /**
     * Returns this so calls can be chained; passing null has the same effect as
     * unsetHostAppPackageName.
     */
    public CommonParam setHostAppPackageName(String hostAppPackageName) {
        this.hostAppPackageName = hostAppPackageName;
        return this;
    }

    public void unsetHostAppPackageName() {
        this.hostAppPackageName = null;
    }

    public boolean isSetHostAppPackageName() {
        return this.hostAppPackageName != null;
    }

    /**
     * Only false has an effect: presence of a string field is its non-null value, so true cannot
     * create a value and leaves the field unchanged. The same holds for every string field's IsSet
     * setter below.
     */
    public void setHostAppPackageNameIsSet(boolean value) {
        if (!value) {
            this.hostAppPackageName = null;
        }
    }

    public String getHostAppVersion() {
        return this.hostAppVersion;
    }

    public CommonParam setHostAppVersion(String hostAppVersion) {
        this.hostAppVersion = hostAppVersion;
        return this;
    }

    public void unsetHostAppVersion() {
        this.hostAppVersion = null;
    }

    public boolean isSetHostAppVersion() {
        return this.hostAppVersion != null;
    }

    public void setHostAppVersionIsSet(boolean value) {
        if (!value) {
            this.hostAppVersion = null;
        }
    }

    public String getHostSdkVersion() {
        return this.hostSdkVersion;
    }

    public CommonParam setHostSdkVersion(String hostSdkVersion) {
        this.hostSdkVersion = hostSdkVersion;
        return this;
    }

    public void unsetHostSdkVersion() {
        this.hostSdkVersion = null;
    }

    public boolean isSetHostSdkVersion() {
        return this.hostSdkVersion != null;
    }

    public void setHostSdkVersionIsSet(boolean value) {
        if (!value) {
            this.hostSdkVersion = null;
        }
    }

    public String getImeiMd5() {
        return this.imeiMd5;
    }

    public CommonParam setImeiMd5(String imeiMd5) {
        this.imeiMd5 = imeiMd5;
        return this;
    }

    public void unsetImeiMd5() {
        this.imeiMd5 = null;
    }

    public boolean isSetImeiMd5() {
        return this.imeiMd5 != null;
    }

    public void setImeiMd5IsSet(boolean value) {
        if (!value) {
            this.imeiMd5 = null;
        }
    }

    public String getRegion() {
        return this.region;
    }

    public CommonParam setRegion(String region) {
        this.region = region;
        return this;
    }

    public void unsetRegion() {
        this.region = null;
    }

    public boolean isSetRegion() {
        return this.region != null;
    }

    public void setRegionIsSet(boolean value) {
        if (!value) {
            this.region = null;
        }
    }

    public String getLocale() {
        return this.locale;
    }

    public CommonParam setLocale(String locale) {
        this.locale = locale;
        return this;
    }

    public void unsetLocale() {
        this.locale = null;
    }

    public boolean isSetLocale() {
        return this.locale != null;
    }

    public void setLocaleIsSet(boolean value) {
        if (!value) {
            this.locale = null;
        }
    }

    public String getFromIp() {
        return this.fromIp;
    }

    public CommonParam setFromIp(String fromIp) {
        this.fromIp = fromIp;
        return this;
    }

    public void unsetFromIp() {
        this.fromIp = null;
    }

    public boolean isSetFromIp() {
        return this.fromIp != null;
    }

    public void setFromIpIsSet(boolean value) {
        if (!value) {
            this.fromIp = null;
        }
    }

    public String getModel() {
        return this.model;
    }

    public CommonParam setModel(String model) {
        this.model = model;
        return this;
    }

    public void unsetModel() {
        this.model = null;
    }

    public boolean isSetModel() {
        return this.model != null;
    }

    public void setModelIsSet(boolean value) {
        if (!value) {
            this.model = null;
        }
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public CommonParam setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public void unsetOsVersion() {
        this.osVersion = null;
    }

    public boolean isSetOsVersion() {
        return this.osVersion != null;
    }

    public void setOsVersionIsSet(boolean value) {
        if (!value) {
            this.osVersion = null;
        }
    }

    public int getExpectIconSize() {
        return this.expectIconSize;
    }

    /**
     * Stores the value and turns on bit 0 together, so write will emit field id 10.
     */
    public CommonParam setExpectIconSize(int expectIconSize) {
        this.expectIconSize = expectIconSize;
        setExpectIconSizeIsSet(true);
        return this;
    }

    /**
     * Clears only bit 0; the stored number is kept and getExpectIconSize still returns it, but
     * write, equals, compareTo and toString ignore it.
     */
    public void unsetExpectIconSize() {
        this.setFieldsBitSet.clear(0);
    }

    public boolean isSetExpectIconSize() {
        return this.setFieldsBitSet.get(0);
    }

    /**
     * Flips bit 0 without touching the number, so setting true exposes whatever value is stored, 0
     * on a new instance.
     */
    public void setExpectIconSizeIsSet(boolean value) {
        this.setFieldsBitSet.set(0, value);
    }

    public int getPlatformVersion() {
        return this.platformVersion;
    }

    /**
     * Stores the value and turns on bit 1 so field id 11 is written.
     */
    public CommonParam setPlatformVersion(int platformVersion) {
        this.platformVersion = platformVersion;
        setPlatformVersionIsSet(true);
        return this;
    }

    /**
     * Clears bit 1 only; the stored number remains visible through getPlatformVersion.
     */
    public void unsetPlatformVersion() {
        this.setFieldsBitSet.clear(1);
    }

    public boolean isSetPlatformVersion() {
        return this.setFieldsBitSet.get(1);
    }

    public void setPlatformVersionIsSet(boolean value) {
        this.setFieldsBitSet.set(1, value);
    }

    public String getOsVersionType() {
        return this.osVersionType;
    }

    public CommonParam setOsVersionType(String osVersionType) {
        this.osVersionType = osVersionType;
        return this;
    }

    public void unsetOsVersionType() {
        this.osVersionType = null;
    }

    public boolean isSetOsVersionType() {
        return this.osVersionType != null;
    }

    public void setOsVersionTypeIsSet(boolean value) {
        if (!value) {
            this.osVersionType = null;
        }
    }

    public int getHybridApkVersion() {
        return this.hybridApkVersion;
    }

    /**
     * Stores the value and turns on bit 2 so field id 13 is written.
     */
    public CommonParam setHybridApkVersion(int hybridApkVersion) {
        this.hybridApkVersion = hybridApkVersion;
        setHybridApkVersionIsSet(true);
        return this;
    }

    /**
     * Clears bit 2 only; the stored number remains visible through getHybridApkVersion.
     */
    public void unsetHybridApkVersion() {
        this.setFieldsBitSet.clear(2);
    }

    public boolean isSetHybridApkVersion() {
        return this.setFieldsBitSet.get(2);
    }

    public void setHybridApkVersionIsSet(boolean value) {
        this.setFieldsBitSet.set(2, value);
    }

    /**
     * Generic setter keyed by _Fields: a null value unsets the field, otherwise the value is cast
     * to the field's type and passed to the typed setter. A value of the wrong type throws
     * ClassCastException from the cast.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case HOST_APP_PACKAGE_NAME:
                if (value == null) {
                    unsetHostAppPackageName();
                    return;
                } else {
                    setHostAppPackageName((String) value);
                    return;
                }
            case HOST_APP_VERSION:
                if (value == null) {
                    unsetHostAppVersion();
                    return;
                } else {
                    setHostAppVersion((String) value);
                    return;
                }
            case HOST_SDK_VERSION:
                if (value == null) {
                    unsetHostSdkVersion();
                    return;
                } else {
                    setHostSdkVersion((String) value);
                    return;
                }
            case IMEI_MD5:
                if (value == null) {
                    unsetImeiMd5();
                    return;
                } else {
                    setImeiMd5((String) value);
                    return;
                }
            case REGION:
                if (value == null) {
                    unsetRegion();
                    return;
                } else {
                    setRegion((String) value);
                    return;
                }
            case LOCALE:
                if (value == null) {
                    unsetLocale();
                    return;
                } else {
                    setLocale((String) value);
                    return;
                }
            case FROM_IP:
                if (value == null) {
                    unsetFromIp();
                    return;
                } else {
                    setFromIp((String) value);
                    return;
                }
            case MODEL:
                if (value == null) {
                    unsetModel();
                    return;
                } else {
                    setModel((String) value);
                    return;
                }
            case OS_VERSION:
                if (value == null) {
                    unsetOsVersion();
                    return;
                } else {
                    setOsVersion((String) value);
                    return;
                }
            // For int fields the value must be an Integer; it is unboxed, and the typed setter
            // turns on the matching bit.
            case EXPECT_ICON_SIZE:
                if (value == null) {
                    unsetExpectIconSize();
                    return;
                } else {
                    setExpectIconSize((Integer) value);
                    return;
                }
            case PLATFORM_VERSION:
                if (value == null) {
                    unsetPlatformVersion();
                    return;
                } else {
                    setPlatformVersion((Integer) value);
                    return;
                }
            case OS_VERSION_TYPE:
                if (value == null) {
                    unsetOsVersionType();
                    return;
                } else {
                    setOsVersionType((String) value);
                    return;
                }
            case HYBRID_APK_VERSION:
                if (value == null) {
                    unsetHybridApkVersion();
                    return;
                } else {
                    setHybridApkVersion((Integer) value);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Generic getter keyed by _Fields. A null field makes the switch throw NullPointerException
     * before any case is reached.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case HOST_APP_PACKAGE_NAME:
                return getHostAppPackageName();
            case HOST_APP_VERSION:
                return getHostAppVersion();
            case HOST_SDK_VERSION:
                return getHostSdkVersion();
            case IMEI_MD5:
                return getImeiMd5();
            case REGION:
                return getRegion();
            case LOCALE:
                return getLocale();
            case FROM_IP:
                return getFromIp();
            case MODEL:
                return getModel();
            case OS_VERSION:
                return getOsVersion();
            case EXPECT_ICON_SIZE:
                // Int fields are boxed from their stored number even when unset, so an unset field
                // yields 0 on a new instance or its last value after unset, not null.
                return new Integer(getExpectIconSize());
            case PLATFORM_VERSION:
                return new Integer(getPlatformVersion());
            case OS_VERSION_TYPE:
                return getOsVersionType();
            case HYBRID_APK_VERSION:
                return new Integer(getHybridApkVersion());
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Generic presence check; null is rejected explicitly, and each enum constant routes to its
     * own isSet method.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case HOST_APP_PACKAGE_NAME:
                return isSetHostAppPackageName();
            case HOST_APP_VERSION:
                return isSetHostAppVersion();
            case HOST_SDK_VERSION:
                return isSetHostSdkVersion();
            case IMEI_MD5:
                return isSetImeiMd5();
            case REGION:
                return isSetRegion();
            case LOCALE:
                return isSetLocale();
            case FROM_IP:
                return isSetFromIp();
            case MODEL:
                return isSetModel();
            case OS_VERSION:
                return isSetOsVersion();
            case EXPECT_ICON_SIZE:
                return isSetExpectIconSize();
            case PLATFORM_VERSION:
                return isSetPlatformVersion();
            case OS_VERSION_TYPE:
                return isSetOsVersionType();
            case HYBRID_APK_VERSION:
                return isSetHybridApkVersion();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Anything that is not a CommonParam, including null, is unequal; otherwise comparison goes to
     * the typed overload.
     */
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof CommonParam) {
            return equals((CommonParam) that);
        }
        return false;
    }

    /**
     * Compares field by field in id order. A field absent on both sides counts as equal, absent on
     * one side only makes the structs unequal, and present on both requires equal values.
     */
    public boolean equals(CommonParam that) {
        if (that == null) {
            return false;
        }
        boolean this_present_hostAppPackageName = isSetHostAppPackageName();
        boolean that_present_hostAppPackageName = that.isSetHostAppPackageName();
        // Trace: this has "a" and that has null gives true || false, then !true || !false, so the
        // method returns false; both null gives false || false and the check is skipped.
        if ((this_present_hostAppPackageName || that_present_hostAppPackageName) && (!this_present_hostAppPackageName || !that_present_hostAppPackageName || !this.hostAppPackageName.equals(that.hostAppPackageName))) {
            return false;
        }
        boolean this_present_hostAppVersion = isSetHostAppVersion();
        boolean that_present_hostAppVersion = that.isSetHostAppVersion();
        if ((this_present_hostAppVersion || that_present_hostAppVersion) && (!this_present_hostAppVersion || !that_present_hostAppVersion || !this.hostAppVersion.equals(that.hostAppVersion))) {
            return false;
        }
        boolean this_present_hostSdkVersion = isSetHostSdkVersion();
        boolean that_present_hostSdkVersion = that.isSetHostSdkVersion();
        if ((this_present_hostSdkVersion || that_present_hostSdkVersion) && (!this_present_hostSdkVersion || !that_present_hostSdkVersion || !this.hostSdkVersion.equals(that.hostSdkVersion))) {
            return false;
        }
        boolean this_present_imeiMd5 = isSetImeiMd5();
        boolean that_present_imeiMd5 = that.isSetImeiMd5();
        if ((this_present_imeiMd5 || that_present_imeiMd5) && (!this_present_imeiMd5 || !that_present_imeiMd5 || !this.imeiMd5.equals(that.imeiMd5))) {
            return false;
        }
        boolean this_present_region = isSetRegion();
        boolean that_present_region = that.isSetRegion();
        if ((this_present_region || that_present_region) && (!this_present_region || !that_present_region || !this.region.equals(that.region))) {
            return false;
        }
        boolean this_present_locale = isSetLocale();
        boolean that_present_locale = that.isSetLocale();
        if ((this_present_locale || that_present_locale) && (!this_present_locale || !that_present_locale || !this.locale.equals(that.locale))) {
            return false;
        }
        boolean this_present_fromIp = isSetFromIp();
        boolean that_present_fromIp = that.isSetFromIp();
        if ((this_present_fromIp || that_present_fromIp) && (!this_present_fromIp || !that_present_fromIp || !this.fromIp.equals(that.fromIp))) {
            return false;
        }
        boolean this_present_model = isSetModel();
        boolean that_present_model = that.isSetModel();
        if ((this_present_model || that_present_model) && (!this_present_model || !that_present_model || !this.model.equals(that.model))) {
            return false;
        }
        boolean this_present_osVersion = isSetOsVersion();
        boolean that_present_osVersion = that.isSetOsVersion();
        if ((this_present_osVersion || that_present_osVersion) && (!this_present_osVersion || !that_present_osVersion || !this.osVersion.equals(that.osVersion))) {
            return false;
        }
        // The int fields compare their numbers only when both bits are on, so two structs with
        // expectIconSize unset are equal even if the stored numbers differ.
        boolean this_present_expectIconSize = isSetExpectIconSize();
        boolean that_present_expectIconSize = that.isSetExpectIconSize();
        if ((this_present_expectIconSize || that_present_expectIconSize) && (!this_present_expectIconSize || !that_present_expectIconSize || this.expectIconSize != that.expectIconSize)) {
            return false;
        }
        boolean this_present_platformVersion = isSetPlatformVersion();
        boolean that_present_platformVersion = that.isSetPlatformVersion();
        if ((this_present_platformVersion || that_present_platformVersion) && (!this_present_platformVersion || !that_present_platformVersion || this.platformVersion != that.platformVersion)) {
            return false;
        }
        boolean this_present_osVersionType = isSetOsVersionType();
        boolean that_present_osVersionType = that.isSetOsVersionType();
        if ((this_present_osVersionType || that_present_osVersionType) && (!this_present_osVersionType || !that_present_osVersionType || !this.osVersionType.equals(that.osVersionType))) {
            return false;
        }
        boolean this_present_hybridApkVersion = isSetHybridApkVersion();
        boolean that_present_hybridApkVersion = that.isSetHybridApkVersion();
        if ((this_present_hybridApkVersion || that_present_hybridApkVersion) && (!this_present_hybridApkVersion || !that_present_hybridApkVersion || this.hybridApkVersion != that.hybridApkVersion)) {
            return false;
        }
        return true;
    }

    /**
     * A constant hash keeps the equals and hashCode contract for any combination of set fields,
     * since equal structs always get the same value.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Orders structs field by field in id order: for each field presence is compared first, then
     * the values if both have it, and the first difference decides.
     */
    public int compareTo(CommonParam other) {
        if (getClass().equals(other.getClass())) {
            // Boolean ordering puts false before true, so a struct lacking a field sorts first:
            // false compared with true gives -1 and true with false gives 1.
            int lastComparison = Boolean.valueOf(isSetHostAppPackageName()).compareTo(other.isSetHostAppPackageName());
            if (lastComparison != 0) {
                return lastComparison;
            }
            // The value comparison runs only when this side is set; because the presence check
            // above already returned on a mismatch, the other side is set too here.
            if (isSetHostAppPackageName()) {
                lastComparison = TBaseHelper.compareTo(this.hostAppPackageName, other.hostAppPackageName);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetHostAppVersion()).compareTo(other.isSetHostAppVersion());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetHostAppVersion()) {
                lastComparison = TBaseHelper.compareTo(this.hostAppVersion, other.hostAppVersion);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetHostSdkVersion()).compareTo(other.isSetHostSdkVersion());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetHostSdkVersion()) {
                lastComparison = TBaseHelper.compareTo(this.hostSdkVersion, other.hostSdkVersion);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetImeiMd5()).compareTo(other.isSetImeiMd5());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetImeiMd5()) {
                lastComparison = TBaseHelper.compareTo(this.imeiMd5, other.imeiMd5);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetRegion()).compareTo(other.isSetRegion());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetRegion()) {
                lastComparison = TBaseHelper.compareTo(this.region, other.region);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetLocale()).compareTo(other.isSetLocale());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetLocale()) {
                lastComparison = TBaseHelper.compareTo(this.locale, other.locale);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetFromIp()).compareTo(other.isSetFromIp());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetFromIp()) {
                lastComparison = TBaseHelper.compareTo(this.fromIp, other.fromIp);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetModel()).compareTo(other.isSetModel());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetModel()) {
                lastComparison = TBaseHelper.compareTo(this.model, other.model);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetOsVersion()).compareTo(other.isSetOsVersion());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetOsVersion()) {
                lastComparison = TBaseHelper.compareTo(this.osVersion, other.osVersion);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetExpectIconSize()).compareTo(other.isSetExpectIconSize());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetExpectIconSize()) {
                lastComparison = TBaseHelper.compareTo(this.expectIconSize, other.expectIconSize);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetPlatformVersion()).compareTo(other.isSetPlatformVersion());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetPlatformVersion()) {
                lastComparison = TBaseHelper.compareTo(this.platformVersion, other.platformVersion);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetOsVersionType()).compareTo(other.isSetOsVersionType());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetOsVersionType()) {
                lastComparison = TBaseHelper.compareTo(this.osVersionType, other.osVersionType);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetHybridApkVersion()).compareTo(other.isSetHybridApkVersion());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetHybridApkVersion()) {
                lastComparison = TBaseHelper.compareTo(this.hybridApkVersion, other.hybridApkVersion);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            return 0;
        }
        // Only reached when other is an instance of a different class; ordering then falls back to
        // the class names. A null other throws NullPointerException at getClass.
        return getClass().getName().compareTo(other.getClass().getName());
    }

    /**
     * Maps a numeric Thrift id to its _Fields constant, or null for ids outside 1 to 13.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Reads one struct from iprot, assigning each known field as it arrives. Fields missing from
     * the stream keep whatever this instance already held, so the same instance reused for reading
     * keeps values from before the call.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField schemeField = iprot.readFieldBegin();
            // Type 0 is the Thrift stop marker that ends a struct, matching writeFieldStop in
            // write; it is the loop's only normal exit.
            if (schemeField.type == (byte) 0) {
                iprot.readStructEnd();
                // Validation runs only after the whole struct is consumed, so a stream lacking a
                // required string throws TProtocolException after its bytes have been read.
                validate();
                return;
            }
            // Dispatches on field id. When the wire type differs from the declared one, the value
            // is skipped instead of read, so a mistyped field is left unchanged rather than
            // misread.
            switch (schemeField.id) {
                case (short) 1:
                    if (schemeField.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    } else {
                        this.hostAppPackageName = iprot.readString();
                        break;
                    }
                case (short) 2:
                    if (schemeField.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    } else {
                        this.hostAppVersion = iprot.readString();
                        break;
                    }
                case (short) 3:
                    if (schemeField.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    } else {
                        this.hostSdkVersion = iprot.readString();
                        break;
                    }
                case (short) 4:
                    if (schemeField.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    } else {
                        this.imeiMd5 = iprot.readString();
                        break;
                    }
                case (short) 5:
                    if (schemeField.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    } else {
                        this.region = iprot.readString();
                        break;
                    }
                case (short) 6:
                    if (schemeField.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    } else {
                        this.locale = iprot.readString();
                        break;
                    }
                case (short) 7:
                    if (schemeField.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    } else {
                        this.fromIp = iprot.readString();
                        break;
                    }
                case (short) 8:
                    if (schemeField.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    } else {
                        this.model = iprot.readString();
                        break;
                    }
                case (short) 9:
                    if (schemeField.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    } else {
                        this.osVersion = iprot.readString();
                        break;
                    }
                case (short) 10:
                    if (schemeField.type != (byte) 8) {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    } else {
                        // Setting the bit marks the field present so it survives a later write; a
                        // plain assignment would leave it hidden.
                        this.expectIconSize = iprot.readI32();
                        setExpectIconSizeIsSet(true);
                        break;
                    }
                case (short) 11:
                    if (schemeField.type != (byte) 8) {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    } else {
                        this.platformVersion = iprot.readI32();
                        setPlatformVersionIsSet(true);
                        break;
                    }
                case (short) 12:
                    if (schemeField.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    } else {
                        this.osVersionType = iprot.readString();
                        break;
                    }
                case (short) 13:
                    if (schemeField.type != (byte) 8) {
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    } else {
                        this.hybridApkVersion = iprot.readI32();
                        setHybridApkVersionIsSet(true);
                        break;
                    }
                // Ids this class does not know are skipped by type, so streams carrying extra
                // fields still parse.
                default:
                    TProtocolUtil.skip(iprot, schemeField.type);
                    break;
            }
            // Every field read or skipped must be closed before the next readFieldBegin for the
            // protocol to stay in step.
            iprot.readFieldEnd();
        }
    }

    /**
     * Writes the struct to oprot in field id order, emitting only present fields and ending with a
     * stop marker.
     */
    public void write(TProtocol oprot) throws TException {
        // Validating before writeStructBegin means a struct missing a required string throws
        // without writing any part of itself.
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        // Required strings need no presence check beyond the null test, since validate has already
        // ensured they are non-null.
        if (this.hostAppPackageName != null) {
            oprot.writeFieldBegin(HOST_APP_PACKAGE_NAME_FIELD_DESC);
            oprot.writeString(this.hostAppPackageName);
            oprot.writeFieldEnd();
        }
        if (this.hostAppVersion != null) {
            oprot.writeFieldBegin(HOST_APP_VERSION_FIELD_DESC);
            oprot.writeString(this.hostAppVersion);
            oprot.writeFieldEnd();
        }
        if (this.hostSdkVersion != null) {
            oprot.writeFieldBegin(HOST_SDK_VERSION_FIELD_DESC);
            oprot.writeString(this.hostSdkVersion);
            oprot.writeFieldEnd();
        }
        // For optional strings isSet is the same null test, so a field is written exactly when it
        // holds a value.
        if (this.imeiMd5 != null && isSetImeiMd5()) {
            oprot.writeFieldBegin(IMEI_MD5_FIELD_DESC);
            oprot.writeString(this.imeiMd5);
            oprot.writeFieldEnd();
        }
        if (this.region != null && isSetRegion()) {
            oprot.writeFieldBegin(REGION_FIELD_DESC);
            oprot.writeString(this.region);
            oprot.writeFieldEnd();
        }
        if (this.locale != null && isSetLocale()) {
            oprot.writeFieldBegin(LOCALE_FIELD_DESC);
            oprot.writeString(this.locale);
            oprot.writeFieldEnd();
        }
        if (this.fromIp != null && isSetFromIp()) {
            oprot.writeFieldBegin(FROM_IP_FIELD_DESC);
            oprot.writeString(this.fromIp);
            oprot.writeFieldEnd();
        }
        if (this.model != null && isSetModel()) {
            oprot.writeFieldBegin(MODEL_FIELD_DESC);
            oprot.writeString(this.model);
            oprot.writeFieldEnd();
        }
        if (this.osVersion != null && isSetOsVersion()) {
            oprot.writeFieldBegin(OS_VERSION_FIELD_DESC);
            oprot.writeString(this.osVersion);
            oprot.writeFieldEnd();
        }
        // Int fields are written by their bit alone; a value assigned directly to the public field
        // without its bit is omitted.
        if (isSetExpectIconSize()) {
            oprot.writeFieldBegin(EXPECT_ICON_SIZE_FIELD_DESC);
            oprot.writeI32(this.expectIconSize);
            oprot.writeFieldEnd();
        }
        if (isSetPlatformVersion()) {
            oprot.writeFieldBegin(PLATFORM_VERSION_FIELD_DESC);
            oprot.writeI32(this.platformVersion);
            oprot.writeFieldEnd();
        }
        if (this.osVersionType != null && isSetOsVersionType()) {
            oprot.writeFieldBegin(OS_VERSION_TYPE_FIELD_DESC);
            oprot.writeString(this.osVersionType);
            oprot.writeFieldEnd();
        }
        if (isSetHybridApkVersion()) {
            oprot.writeFieldBegin(HYBRID_APK_VERSION_FIELD_DESC);
            oprot.writeI32(this.hybridApkVersion);
            oprot.writeFieldEnd();
        }
        // The stop marker is what lets read leave its loop; without it a reader would run on into
        // the next data.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Builds a readable form listing the three required strings always, printing "null" when
     * absent, then each optional field only when it is set. validate uses this text in its error
     * messages.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("CommonParam(");
        sb.append("hostAppPackageName:");
        if (this.hostAppPackageName == null) {
            sb.append("null");
        } else {
            sb.append(this.hostAppPackageName);
        }
        sb.append(", ");
        sb.append("hostAppVersion:");
        if (this.hostAppVersion == null) {
            sb.append("null");
        } else {
            sb.append(this.hostAppVersion);
        }
        sb.append(", ");
        sb.append("hostSdkVersion:");
        if (this.hostSdkVersion == null) {
            sb.append("null");
        } else {
            sb.append(this.hostSdkVersion);
        }
        // Because isSet for a string field is a null test, the inner null branch never runs here;
        // the same holds for the other optional strings below.
        if (isSetImeiMd5()) {
            sb.append(", ");
            sb.append("imeiMd5:");
            if (this.imeiMd5 == null) {
                sb.append("null");
            } else {
                sb.append(this.imeiMd5);
            }
        }
        if (isSetRegion()) {
            sb.append(", ");
            sb.append("region:");
            if (this.region == null) {
                sb.append("null");
            } else {
                sb.append(this.region);
            }
        }
        if (isSetLocale()) {
            sb.append(", ");
            sb.append("locale:");
            if (this.locale == null) {
                sb.append("null");
            } else {
                sb.append(this.locale);
            }
        }
        if (isSetFromIp()) {
            sb.append(", ");
            sb.append("fromIp:");
            if (this.fromIp == null) {
                sb.append("null");
            } else {
                sb.append(this.fromIp);
            }
        }
        if (isSetModel()) {
            sb.append(", ");
            sb.append("model:");
            if (this.model == null) {
                sb.append("null");
            } else {
                sb.append(this.model);
            }
        }
        if (isSetOsVersion()) {
            sb.append(", ");
            sb.append("osVersion:");
            if (this.osVersion == null) {
                sb.append("null");
            } else {
                sb.append(this.osVersion);
            }
        }
        // Int fields appear only when their bit is on, so an unset field with a leftover number is
        // not shown.
        if (isSetExpectIconSize()) {
            sb.append(", ");
            sb.append("expectIconSize:");
            sb.append(this.expectIconSize);
        }
        if (isSetPlatformVersion()) {
            sb.append(", ");
            sb.append("platformVersion:");
            sb.append(this.platformVersion);
        }
        if (isSetOsVersionType()) {
            sb.append(", ");
            sb.append("osVersionType:");
            if (this.osVersionType == null) {
                sb.append("null");
            } else {
                sb.append(this.osVersionType);
            }
        }
        if (isSetHybridApkVersion()) {
            sb.append(", ");
            sb.append("hybridApkVersion:");
            sb.append(this.hybridApkVersion);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks the required strings in id order and throws for the first one missing, so a struct
     * lacking both hostAppVersion and hostSdkVersion reports only hostAppVersion. Optional fields
     * and int bits are not checked.
     */
    public void validate() throws TException {
        if (this.hostAppPackageName == null) {
            throw new TProtocolException("Required field 'hostAppPackageName' was not present! Struct: " + toString());
        } else if (this.hostAppVersion == null) {
            throw new TProtocolException("Required field 'hostAppVersion' was not present! Struct: " + toString());
        } else if (this.hostSdkVersion == null) {
            throw new TProtocolException("Required field 'hostSdkVersion' was not present! Struct: " + toString());
        }
    }

    /**
     * One constant per field, pairing its Thrift id with its name; the generic accessors switch on
     * these and metaDataMap is keyed by them.
     */
    public enum _Fields implements TFieldIdEnum {
        HOST_APP_PACKAGE_NAME((short) 1, "hostAppPackageName"),
        HOST_APP_VERSION((short) 2, "hostAppVersion"),
        HOST_SDK_VERSION((short) 3, "hostSdkVersion"),
        IMEI_MD5((short) 4, "imeiMd5"),
        REGION((short) 5, "region"),
        LOCALE((short) 6, "locale"),
        FROM_IP((short) 7, "fromIp"),
        MODEL((short) 8, "model"),
        OS_VERSION((short) 9, "osVersion"),
        EXPECT_ICON_SIZE((short) 10, "expectIconSize"),
        PLATFORM_VERSION((short) 11, "platformVersion"),
        OS_VERSION_TYPE((short) 12, "osVersionType"),
        HYBRID_APK_VERSION((short) 13, "hybridApkVersion");

        /**
         * Name-to-constant index used by findByName; keys are the Thrift field names, which match
         * the camel-case member names.
         */
        private static final Map<String, _Fields> byName = new HashMap<>();
        private final short thriftId;
        private final String fieldName;

        static {
            // Enum constants are built before this static block runs, so every constant is
            // available to be indexed here.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Explicit switch over ids 1 to 13; any other id, including 0 or a negative number,
         * returns null rather than throwing.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return HOST_APP_PACKAGE_NAME;
                case 2:
                    return HOST_APP_VERSION;
                case 3:
                    return HOST_SDK_VERSION;
                case 4:
                    return IMEI_MD5;
                case 5:
                    return REGION;
                case 6:
                    return LOCALE;
                case 7:
                    return FROM_IP;
                case 8:
                    return MODEL;
                case 9:
                    return OS_VERSION;
                case 10:
                    return EXPECT_ICON_SIZE;
                case 11:
                    return PLATFORM_VERSION;
                case 12:
                    return OS_VERSION_TYPE;
                case 13:
                    return HYBRID_APK_VERSION;
                default:
                    return null;
            }
        }

        /**
         * Variant for callers that treat an unknown id as an error: for example id 14 throws
         * IllegalArgumentException with "Field 14 doesn't exist!".
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields field = findByThriftId(fieldId);
            if (field == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return field;
        }

        /**
         * Looks the name up in byName; the match is case-sensitive and an unknown or null name
         * returns null.
         */
        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        _Fields(short thriftId, String fieldName) {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        /**
         * Returns the id that write puts on the wire and read switches on for this field.
         */
        public short getThriftFieldId() {
            return this.thriftId;
        }

        public String getFieldName() {
            return this.fieldName;
        }
    }
}
