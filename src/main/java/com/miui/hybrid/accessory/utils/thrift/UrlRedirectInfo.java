/*
 * Holds three optional string-to-string maps, a long timestamp and a boolean flag, and moves them
 * to and from a Thrift TProtocol stream as a struct whose fields carry ids 1 to 5. A map counts as
 * present when it is non-null. The two primitives keep their presence in a two-bit BitSet, which
 * the setters, read and clear keep in step with the values. read fills fields as the stream
 * delivers them and write emits only present ones, so a write followed by a read keeps each
 * field's set or unset state. equals, compareTo, toString and the generic field accessors all rely
 * on the same presence checks, and the nested _Fields enum maps wire ids and names to fields.
 */
package com.miui.hybrid.accessory.utils.thrift;

import com.miui.hybrid.accessory.utils.thrift.meta_data.FieldMetaData;
import com.miui.hybrid.accessory.utils.thrift.meta_data.FieldValueMetaData;
import com.miui.hybrid.accessory.utils.thrift.meta_data.MapMetaData;
import com.miui.hybrid.accessory.utils.thrift.protocol.TField;
import com.miui.hybrid.accessory.utils.thrift.protocol.TMap;
import com.miui.hybrid.accessory.utils.thrift.protocol.TProtocol;
import com.miui.hybrid.accessory.utils.thrift.protocol.TProtocolUtil;
import com.miui.hybrid.accessory.utils.thrift.protocol.TStruct;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class UrlRedirectInfo implements TBase<UrlRedirectInfo, UrlRedirectInfo._Fields>, Serializable, Cloneable {
    private static final int updateTsBit = 0;
    private static final int isActiveBit = 1;
    /**
     * Descriptors passed to writeStructBegin and writeFieldBegin in write; each TField pairs the
     * field name with the wire type code and the field id that read switches on.
     */
    private static final TStruct structDesc = new TStruct("UrlRedirectInfo");
    /**
     * Type 13 here matches the readMapBegin branch in read, and ids 1 to 5 must stay equal to the
     * ids used in read, findByThriftId and the _Fields constants.
     */
    private static final TField incrPackageNamesDesc = new TField("incrPackageNames", (byte) 13, (short) 1);
    private static final TField decrPackageNamesDesc = new TField("decrPackageNames", (byte) 13, (short) 2);
    private static final TField updatePackageNamesDesc = new TField("updatePackageNames", (byte) 13, (short) 3);
    /**
     * Type 10 is the code read expects before calling readI64, and type 2 is the code it expects
     * before readBool.
     */
    private static final TField updateTsDesc = new TField("updateTs", (byte) 10, (short) 4);
    private static final TField isActiveDesc = new TField("isActive", (byte) 2, (short) 5);
    /**
     * Read-only view keyed by _Fields, filled once in the static block below and also registered
     * with FieldMetaData under this class.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    static {
        // EnumMap keeps entries in _Fields declaration order, which is the same order as the field
        // ids.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap(_Fields.class);
        tmpMap.put(_Fields.INCR_PACKAGE_NAMES, new FieldMetaData("incrPackageNames", (byte) 2, new MapMetaData((byte) 13, new FieldValueMetaData((byte) 11), new FieldValueMetaData((byte) 11))));
        tmpMap.put(_Fields.DECR_PACKAGE_NAMES, new FieldMetaData("decrPackageNames", (byte) 2, new MapMetaData((byte) 13, new FieldValueMetaData((byte) 11), new FieldValueMetaData((byte) 11))));
        tmpMap.put(_Fields.UPDATE_PACKAGE_NAMES, new FieldMetaData("updatePackageNames", (byte) 2, new MapMetaData((byte) 13, new FieldValueMetaData((byte) 11), new FieldValueMetaData((byte) 11))));
        tmpMap.put(_Fields.UPDATE_TS, new FieldMetaData("updateTs", (byte) 2, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.IS_ACTIVE, new FieldMetaData("isActive", (byte) 2, new FieldValueMetaData((byte) 2)));
        // Wrapping after all puts means later callers cannot add or remove entries.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(UrlRedirectInfo.class, metaDataMap);
    }

    /**
     * Presence flags for the two primitive fields, which cannot be null: bit 0 belongs to updateTs
     * and bit 1 to isActive. A value of 0 or false alone does not mark a field unset; only the
     * cleared bit does.
     */
    private BitSet setFieldBits;
    /**
     * For the three maps, null means unset; an empty map is still set and is written as a map of
     * size zero.
     */
    public Map<String, String> incrPackageNames;
    public Map<String, String> decrPackageNames;
    public Map<String, String> updatePackageNames;
    public long updateTs;
    public boolean isActive;

    public UrlRedirectInfo() {
        // Both bits start cleared, so a new instance reports every field as unset even though
        // updateTs is 0 and isActive is false.
        this.setFieldBits = new BitSet(2);
    }

    /**
     * Copy constructor used by deepCopy. It copies the presence bits first and then rebuilds each
     * present map as a new HashMap, so changing the copy's maps does not affect other. Keys and
     * values are the same String references, and unset maps stay null.
     */
    public UrlRedirectInfo(UrlRedirectInfo other) {
        setFieldBits = new BitSet(2);
        setFieldBits.clear();
        // OR into an empty set copies other's bits exactly; for example, other with only updateTs
        // set yields bit 0 set and bit 1 clear.
        setFieldBits.or(other.setFieldBits);
        if (other.isSetIncrPackageNames()) {
            Map<String, String> copy = new HashMap();

            for (Map.Entry<String, String> entry : other.incrPackageNames.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                copy.put(key, value);
            }

            incrPackageNames = copy;
        }

        if (other.isSetDecrPackageNames()) {
            Map<String, String> copy = new HashMap();

            for (Map.Entry<String, String> entry : other.decrPackageNames.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                copy.put(key, value);
            }

            decrPackageNames = copy;
        }

        if (other.isSetUpdatePackageNames()) {
            Map<String, String> copy = new HashMap();

            for (Map.Entry<String, String> entry : other.updatePackageNames.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                copy.put(key, value);
            }

            updatePackageNames = copy;
        }

        // Primitives are copied even when unset; their bits, already copied above, decide whether
        // they count.
        updateTs = other.updateTs;
        isActive = other.isActive;
    }

    @Override
    public UrlRedirectInfo deepCopy() {
        return new UrlRedirectInfo(this);
    }

    @Override
    public void clear() {
        incrPackageNames = null;
        decrPackageNames = null;
        updatePackageNames = null;
        setUpdateTsIsSet(false);
        updateTs = 0L;
        setIsActiveIsSet(false);
        isActive = false;
    }

    public int getIncrPackageNamesSize() {
        // Returns 0 for an unset map as well as for an empty one, so size alone cannot tell the
        // two apart.
        return incrPackageNames == null ? 0 : incrPackageNames.size();
    }

    public void putToIncrPackageNames(String key, String val) {
        // Creates the map on first put, which also makes the field count as set.
        if (incrPackageNames == null) {
            incrPackageNames = new HashMap();
        }

        incrPackageNames.put(key, val);
    }

    public Map<String, String> getIncrPackageNames() {
        return incrPackageNames;
    }

    public UrlRedirectInfo setIncrPackageNames(Map<String, String> incrPackageNames) {
        // Stores the caller's map reference without copying, so later changes the caller makes to
        // that map show up here. Passing null unsets the field.
        this.incrPackageNames = incrPackageNames;
        return this;
    }

    public void unsetIncrPackageNames() {
        incrPackageNames = null;
    }

    public boolean isSetIncrPackageNames() {
        return incrPackageNames != null;
    }

    /**
     * Only false has an effect, by nulling the map; true does nothing, because presence for a map
     * comes from a non-null value, not from a flag.
     */
    public void setIncrPackageNamesIsSet(boolean value) {
        if (!value) {
            incrPackageNames = null;
        }

    }

    public int getDecrPackageNamesSize() {
        return decrPackageNames == null ? 0 : decrPackageNames.size();
    }

    public void putToDecrPackageNames(String key, String val) {
        // Same lazy creation as putToIncrPackageNames: the first put makes decrPackageNames
        // present.
        if (decrPackageNames == null) {
            decrPackageNames = new HashMap();
        }

        decrPackageNames.put(key, val);
    }

    public Map<String, String> getDecrPackageNames() {
        return decrPackageNames;
    }

    /**
     * Keeps the given reference; null leaves the field unset.
     */
    public UrlRedirectInfo setDecrPackageNames(Map<String, String> decrPackageNames) {
        this.decrPackageNames = decrPackageNames;
        return this;
    }

    public void unsetDecrPackageNames() {
        decrPackageNames = null;
    }

    public boolean isSetDecrPackageNames() {
        return decrPackageNames != null;
    }

    /**
     * As with the other maps, passing true leaves decrPackageNames unchanged.
     */
    public void setDecrPackageNamesIsSet(boolean value) {
        if (!value) {
            decrPackageNames = null;
        }

    }

    public int getUpdatePackageNamesSize() {
        return updatePackageNames == null ? 0 : updatePackageNames.size();
    }

    public void putToUpdatePackageNames(String key, String val) {
        // The first put creates updatePackageNames and so marks it present.
        if (updatePackageNames == null) {
            updatePackageNames = new HashMap();
        }

        updatePackageNames.put(key, val);
    }

    public Map<String, String> getUpdatePackageNames() {
        return updatePackageNames;
    }

    /**
     * Keeps the given reference; null leaves the field unset.
     */
    public UrlRedirectInfo setUpdatePackageNames(Map<String, String> updatePackageNames) {
        this.updatePackageNames = updatePackageNames;
        return this;
    }

    public void unsetUpdatePackageNames() {
        updatePackageNames = null;
    }

    public boolean isSetUpdatePackageNames() {
        return updatePackageNames != null;
    }

    /**
     * Passing true does nothing; only a non-null map makes this field present.
     */
    public void setUpdatePackageNamesIsSet(boolean value) {
        if (!value) {
            updatePackageNames = null;
        }

    }

    /**
     * Returns the stored value even when unset; check isSetUpdateTs to tell a real 0 from an
     * absent one.
     */
    public long getUpdateTs() {
        return updateTs;
    }

    /**
     * Sets both the value and bit 0, so read and write treat the timestamp as present from now on.
     */
    public UrlRedirectInfo setUpdateTs(long updateTs) {
        this.updateTs = updateTs;
        setUpdateTsIsSet(true);
        return this;
    }

    public void unsetUpdateTs() {
        // Clears only the presence bit; the old value stays in updateTs but is no longer written,
        // compared or printed.
        setFieldBits.clear(0);
    }

    public boolean isSetUpdateTs() {
        return setFieldBits.get(0);
    }

    public void setUpdateTsIsSet(boolean value) {
        setFieldBits.set(0, value);
    }

    /**
     * Returns false when unset as well; isSetIsActive tells a real false from an absent one.
     */
    public boolean isIsActive() {
        return isActive;
    }

    /**
     * Sets both the value and bit 1.
     */
    public UrlRedirectInfo setIsActive(boolean isActive) {
        this.isActive = isActive;
        setIsActiveIsSet(true);
        return this;
    }

    public void unsetIsActive() {
        // Clears bit 1 and leaves the stored boolean as it is.
        setFieldBits.clear(1);
    }

    public boolean isSetIsActive() {
        return setFieldBits.get(1);
    }

    public void setIsActiveIsSet(boolean value) {
        setFieldBits.set(1, value);
    }

    /**
     * Generic setter keyed by _Fields, where null unsets the field. Values are cast without
     * checks, so a non-Map for a map field, a non-Long for UPDATE_TS or a non-Boolean for
     * IS_ACTIVE throws ClassCastException. A null field makes the enum switch throw
     * NullPointerException.
     */
    @Override
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case INCR_PACKAGE_NAMES:
                if (value == null) {
                    unsetIncrPackageNames();
                } else {
                    setIncrPackageNames((Map) value);
                }
                break;
            case DECR_PACKAGE_NAMES:
                if (value == null) {
                    unsetDecrPackageNames();
                } else {
                    setDecrPackageNames((Map) value);
                }
                break;
            case UPDATE_PACKAGE_NAMES:
                if (value == null) {
                    unsetUpdatePackageNames();
                } else {
                    setUpdatePackageNames((Map) value);
                }
                break;
            case UPDATE_TS:
                if (value == null) {
                    unsetUpdateTs();
                } else {
                    // Unboxes the Long and goes through setUpdateTs, so the presence bit is set as
                    // well.
                    setUpdateTs((Long) value);
                }
                break;
            case IS_ACTIVE:
                if (value == null) {
                    unsetIsActive();
                } else {
                    setIsActive((Boolean) value);
                }
        }

    }

    /**
     * Returns the map reference itself for map fields, or null when unset. It boxes the
     * primitives, which are returned whether or not they are set.
     */
    @Override
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case INCR_PACKAGE_NAMES:
                return getIncrPackageNames();
            case DECR_PACKAGE_NAMES:
                return getDecrPackageNames();
            case UPDATE_PACKAGE_NAMES:
                return getUpdatePackageNames();
            case UPDATE_TS:
                return new Long(getUpdateTs());
            case IS_ACTIVE:
                return new Boolean(isIsActive());
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Routes to the per-field presence check and throws IllegalArgumentException for a null field.
     */
    @Override
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        } else {
            switch (field) {
                case INCR_PACKAGE_NAMES:
                    return isSetIncrPackageNames();
                case DECR_PACKAGE_NAMES:
                    return isSetDecrPackageNames();
                case UPDATE_PACKAGE_NAMES:
                    return isSetUpdatePackageNames();
                case UPDATE_TS:
                    return isSetUpdateTs();
                case IS_ACTIVE:
                    return isSetIsActive();
                default:
                    throw new IllegalStateException();
            }
        }
    }

    @Override
    public boolean equals(Object that) {
        // The instanceof test already rejects null; anything that is not a UrlRedirectInfo is
        // unequal.
        if (that != null && that instanceof UrlRedirectInfo) {
            return equals((UrlRedirectInfo) that);
        } else {
            return false;
        }
    }

    /**
     * Compares field by field. Two instances match on a field when it is unset in both, or set in
     * both with equal values. A field set on only one side makes them unequal, so an unset
     * updateTs never matches one set to 0.
     */
    public boolean equals(UrlRedirectInfo that) {
        if (that == null) {
            return false;
        } else {
            boolean this_present_incrPackageNames = isSetIncrPackageNames();
            boolean that_present_incrPackageNames = that.isSetIncrPackageNames();
            if (this_present_incrPackageNames || that_present_incrPackageNames) {
                if (!this_present_incrPackageNames || !that_present_incrPackageNames) {
                    return false;
                }

                // Uses Map.equals, so two maps with the same entries are equal whatever their
                // class or insertion order.
                if (!incrPackageNames.equals(that.incrPackageNames)) {
                    return false;
                }
            }

            boolean this_present_decrPackageNames = isSetDecrPackageNames();
            boolean that_present_decrPackageNames = that.isSetDecrPackageNames();
            if (this_present_decrPackageNames || that_present_decrPackageNames) {
                if (!this_present_decrPackageNames || !that_present_decrPackageNames) {
                    return false;
                }

                if (!decrPackageNames.equals(that.decrPackageNames)) {
                    return false;
                }
            }

            boolean this_present_updatePackageNames = isSetUpdatePackageNames();
            boolean that_present_updatePackageNames = that.isSetUpdatePackageNames();
            if (this_present_updatePackageNames || that_present_updatePackageNames) {
                if (!this_present_updatePackageNames || !that_present_updatePackageNames) {
                    return false;
                }

                if (!updatePackageNames.equals(that.updatePackageNames)) {
                    return false;
                }
            }

            boolean this_present_updateTs = isSetUpdateTs();
            boolean that_present_updateTs = that.isSetUpdateTs();
            if (this_present_updateTs || that_present_updateTs) {
                if (!this_present_updateTs || !that_present_updateTs) {
                    return false;
                }

                if (updateTs != that.updateTs) {
                    return false;
                }
            }

            boolean this_present_isActive = isSetIsActive();
            boolean that_present_isActive = that.isSetIsActive();
            // The last field decides the result directly, because every earlier field has already
            // matched.
            if (!this_present_isActive && !that_present_isActive) {
                return true;
            } else if (this_present_isActive && that_present_isActive) {
                return isActive == that.isActive;
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Orders instances field by field in id order. For each field, an unset one sorts before a set
     * one, since Boolean false sorts before true; only when both are set are the values compared.
     * The first nonzero result is returned. A null other throws NullPointerException at getClass.
     */
    @Override
    public int compareTo(UrlRedirectInfo other) {
        if (!getClass().equals(other.getClass())) {
            // Only reached for a subclass; instances are then ordered by class name.
            return getClass().getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            // Boolean.compareTo returns a negative value when only other has the field, so an
            // instance with no incrPackageNames sorts first.
            lastComparison = Boolean.valueOf(isSetIncrPackageNames()).compareTo(other.isSetIncrPackageNames());
            if (lastComparison != 0) {
                return lastComparison;
            } else {
                if (isSetIncrPackageNames()) {
                    // Both maps are known non-null here, because both sides passed the presence
                    // check above.
                    lastComparison = TBaseHelper.compareTo((Map) incrPackageNames, (Map) other.incrPackageNames);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(isSetDecrPackageNames()).compareTo(other.isSetDecrPackageNames());
                if (lastComparison != 0) {
                    return lastComparison;
                } else {
                    if (isSetDecrPackageNames()) {
                        lastComparison = TBaseHelper.compareTo((Map) decrPackageNames, (Map) other.decrPackageNames);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    lastComparison = Boolean.valueOf(isSetUpdatePackageNames()).compareTo(other.isSetUpdatePackageNames());
                    if (lastComparison != 0) {
                        return lastComparison;
                    } else {
                        if (isSetUpdatePackageNames()) {
                            lastComparison = TBaseHelper.compareTo((Map) updatePackageNames, (Map) other.updatePackageNames);
                            if (lastComparison != 0) {
                                return lastComparison;
                            }
                        }

                        lastComparison = Boolean.valueOf(isSetUpdateTs()).compareTo(other.isSetUpdateTs());
                        if (lastComparison != 0) {
                            return lastComparison;
                        } else {
                            if (isSetUpdateTs()) {
                                // Both timestamps are present at this point, so the stored values
                                // can be compared directly.
                                lastComparison = TBaseHelper.compareTo(updateTs, other.updateTs);
                                if (lastComparison != 0) {
                                    return lastComparison;
                                }
                            }

                            lastComparison = Boolean.valueOf(isSetIsActive()).compareTo(other.isSetIsActive());
                            if (lastComparison != 0) {
                                return lastComparison;
                            } else {
                                if (isSetIsActive()) {
                                    lastComparison = TBaseHelper.compareTo(isActive, other.isActive);
                                    if (lastComparison != 0) {
                                        return lastComparison;
                                    }
                                }

                                // Every field matched, so the two instances are equal for
                                // ordering.
                                return 0;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null for an unknown id instead of throwing.
     */
    @Override
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Reads one struct from iprot and overwrites only the fields that appear in the stream. Fields
     * absent from the input keep their earlier values, so reading into a used instance without
     * clear() can mix old and new data. The loop ends at the first field with type 0, the stop
     * marker.
     */
    @Override
    public void read(TProtocol iprot) throws TException {
        TField field;
        iprot.readStructBegin();

        while (true) {
            field = iprot.readFieldBegin();
            if (field.type == 0) {
                break;
            }

            TMap map;
            // Each known id is accepted only when its wire type matches the expected type. A known
            // id with another type, or any unknown id, is skipped with TProtocolUtil.skip and
            // leaves the field unchanged.
            switch (field.id) {
                case 1:
                    if (field.type == 13) {
                        map = iprot.readMapBegin();
                        // Replaces the whole map instead of merging into the old one. The initial
                        // capacity is twice the declared count; for example, 3 entries give a
                        // HashMap of capacity 6. A repeated key in the stream overwrites the
                        // earlier value.
                        incrPackageNames = new HashMap(2 * map.size);

                        for (int i = 0; i < map.size; ++i) {
                            String key;
                            String value;
                            // Key and value alternate in the stream, so they must be read in this
                            // order.
                            key = iprot.readString();
                            value = iprot.readString();
                            incrPackageNames.put(key, value);
                        }

                        iprot.readMapEnd();
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2:
                    if (field.type == 13) {
                        map = iprot.readMapBegin();
                        decrPackageNames = new HashMap(2 * map.size);

                        for (int i = 0; i < map.size; ++i) {
                            String key;
                            String value;
                            key = iprot.readString();
                            value = iprot.readString();
                            decrPackageNames.put(key, value);
                        }

                        iprot.readMapEnd();
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3:
                    if (field.type == 13) {
                        map = iprot.readMapBegin();
                        updatePackageNames = new HashMap(2 * map.size);

                        for (int i = 0; i < map.size; ++i) {
                            String key;
                            String value;
                            key = iprot.readString();
                            value = iprot.readString();
                            updatePackageNames.put(key, value);
                        }

                        iprot.readMapEnd();
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 4:
                    if (field.type == 10) {
                        // Setting the bit after the value marks the timestamp present even when it
                        // reads as 0.
                        updateTs = iprot.readI64();
                        setUpdateTsIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 5:
                    if (field.type == 2) {
                        // Marks isActive present even when the value read is false.
                        isActive = iprot.readBool();
                        setIsActiveIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
                    TProtocolUtil.skip(iprot, field.type);
            }

            // Called for skipped fields as well, so the stream stays in step for the next
            // readFieldBegin.
            iprot.readFieldEnd();
        }

        iprot.readStructEnd();
        // Called after readStructEnd, so it sees the fully read struct.
        validate();
    }

    /**
     * Writes present fields in id order and ends with a field stop, so read on the other side ends
     * its loop there. Unset maps and primitives with cleared bits are left out entirely.
     */
    @Override
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(structDesc);
        if (incrPackageNames != null && isSetIncrPackageNames()) {
            oprot.writeFieldBegin(incrPackageNamesDesc);
            // The header gives key type, value type and entry count, and the loop below must then
            // write exactly that many key/value pairs.
            oprot.writeMapBegin(new TMap((byte) 11, (byte) 11, incrPackageNames.size()));

            for (Map.Entry<String, String> entry : incrPackageNames.entrySet()) {
                // Writes the key first and then the value, the order read expects.
                oprot.writeString((String) entry.getKey());
                oprot.writeString((String) entry.getValue());
            }

            oprot.writeMapEnd();
            oprot.writeFieldEnd();
        }

        if (decrPackageNames != null && isSetDecrPackageNames()) {
            oprot.writeFieldBegin(decrPackageNamesDesc);
            oprot.writeMapBegin(new TMap((byte) 11, (byte) 11, decrPackageNames.size()));

            for (Map.Entry<String, String> entry : decrPackageNames.entrySet()) {
                oprot.writeString((String) entry.getKey());
                oprot.writeString((String) entry.getValue());
            }

            oprot.writeMapEnd();
            oprot.writeFieldEnd();
        }

        if (updatePackageNames != null && isSetUpdatePackageNames()) {
            oprot.writeFieldBegin(updatePackageNamesDesc);
            oprot.writeMapBegin(new TMap((byte) 11, (byte) 11, updatePackageNames.size()));

            for (Map.Entry<String, String> entry : updatePackageNames.entrySet()) {
                oprot.writeString((String) entry.getKey());
                oprot.writeString((String) entry.getValue());
            }

            oprot.writeMapEnd();
            oprot.writeFieldEnd();
        }

        // Written only when bit 0 is set, so a value set by assigning the public field without
        // setUpdateTs is not sent.
        if (isSetUpdateTs()) {
            oprot.writeFieldBegin(updateTsDesc);
            oprot.writeI64(updateTs);
            oprot.writeFieldEnd();
        }

        // Likewise depends on bit 1, not on the current boolean value.
        if (isSetIsActive()) {
            oprot.writeFieldBegin(isActiveDesc);
            oprot.writeBool(isActive);
            oprot.writeFieldEnd();
        }

        // The stop marker is the type-0 field that ends read's loop.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Lists only present fields, comma-separated, using each map's own toString; for example, with
     * only updateTs 5 and isActive true set, the result is "UrlRedirectInfo(updateTs:5,
     * isActive:true)", and with nothing set it is "UrlRedirectInfo()".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("UrlRedirectInfo(");
        // Tracks whether a separator is needed before the next field.
        boolean first = true;
        if (isSetIncrPackageNames()) {
            sb.append("incrPackageNames:");
            if (incrPackageNames == null) {
                sb.append("null");
            } else {
                sb.append(incrPackageNames);
            }
            first = false;
        }

        if (isSetDecrPackageNames()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("decrPackageNames:");
            if (decrPackageNames == null) {
                sb.append("null");
            } else {
                sb.append(decrPackageNames);
            }
            first = false;
        }

        if (isSetUpdatePackageNames()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("updatePackageNames:");
            if (updatePackageNames == null) {
                sb.append("null");
            } else {
                sb.append(updatePackageNames);
            }
            first = false;
        }

        if (isSetUpdateTs()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("updateTs:");
            sb.append(updateTs);
            first = false;
        }

        if (isSetIsActive()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("isActive:");
            sb.append(isActive);
            first = false;
        }

        sb.append(")");
        return sb.toString();
    }

    /**
     * Called at the end of read and at the start of write.
     */
    public void validate() throws TException {
    }

    /**
     * Ties each wire id to its field name. Ids are looked up with findByThriftId and names with
     * findByName, and fieldForId and the generic accessors on the outer class use these constants.
     */
    public enum _Fields implements TFieldIdEnum {
        INCR_PACKAGE_NAMES((short) 1, "incrPackageNames"),
        DECR_PACKAGE_NAMES((short) 2, "decrPackageNames"),
        UPDATE_PACKAGE_NAMES((short) 3, "updatePackageNames"),
        UPDATE_TS((short) 4, "updateTs"),
        IS_ACTIVE((short) 5, "isActive");

        /**
         * Filled once in the static block below from each constant's fieldName, so findByName
         * accepts only the exact names listed here, such as "updateTs".
         */
        private static final Map<String, _Fields> byName = new HashMap();
        private final short thriftId;
        private final String fieldName;

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }

        }

        /**
         * Returns null for any id outside 1 to 5, so callers can skip unknown fields.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return INCR_PACKAGE_NAMES;
                case 2:
                    return DECR_PACKAGE_NAMES;
                case 3:
                    return UPDATE_PACKAGE_NAMES;
                case 4:
                    return UPDATE_TS;
                case 5:
                    return IS_ACTIVE;
                default:
                    return null;
            }
        }

        /**
         * Throwing variant for callers that treat an unknown id as an error, for example an id of
         * 9 fails with "Field 9 doesn't exist!".
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            } else {
                return fields;
            }
        }

        /**
         * Returns null for an unknown name or a null name.
         */
        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        _Fields(short thriftId, String fieldName) {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        @Override
        public short getThriftFieldId() {
            return thriftId;
        }

        @Override
        public String getFieldName() {
            return fieldName;
        }
    }
}
