/*
 * Stores tagged fields in an android Parcel and reads them back. Each field starts with two ints,
 * the field's total size and its id, followed by the value. On writing, writeFieldStart first
 * calls closeField to fill in the previous field's size, then records where the new header starts,
 * so the last field's size stays 0 until closeField is called once more. On reading, hasField
 * jumps from header to header using those sizes. createChild opens a nested view over the same
 * parcel and caches.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

import r.b_2;

/**
 * VersionedParcel that reads and writes through an android.os.Parcel.
 */
public final class ParcelVersionedParcel extends VersionedParcel {
    /**
     * Offset at which scanning for field headers stops.
     */
    public final int end;
    /**
     * Field id mapped to the parcel offset of that field's size int.
     */
    public final SparseIntArray positions;
    public final Parcel parcel;
    public final int start;
    /**
     * Grows by two spaces for each createChild level.
     */
    public final String indent;
    /**
     * Id of the last header read by hasField; -1 before any.
     */
    public int currentField;
    /**
     * Offset of the next unread field header.
     */
    public int position;
    /**
     * Id of the field whose size is still unwritten; -1 means none.
     */
    public int pendingPosition;

    public ParcelVersionedParcel(Parcel parcel) {
        this(
                parcel,
                parcel.dataPosition(),
                parcel.dataSize(),
                "",
                new b_2<>(),
                new b_2<>(),
                new b_2<>()
        );
    }

    public ParcelVersionedParcel(
            Parcel parcel,
            int start,
            int end,
            String indent,
            b_2<String, Method> readCache,
            b_2<String, Method> writeCache,
            b_2<String, Class> parcelizerCache
    ) {
        super(readCache, writeCache, parcelizerCache);
        this.positions = new SparseIntArray();
        this.pendingPosition = -1;
        this.currentField = -1;
        this.parcel = parcel;
        this.start = start;
        this.end = end;
        this.position = start;
        this.indent = indent;
    }

    @Override
    public boolean readBoolean() {
        // Booleans travel as ints; any nonzero value reads as true.
        return parcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        int length = parcel.readInt();
        // A negative length is the null marker written by writeByteArray.
        if (length < 0) {
            return null;
        } else {
            byte[] bytes = new byte[length];
            parcel.readByteArray(bytes);
            return bytes;
        }
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    @Override
    public boolean hasField(int fieldId) {
        // Walks the field headers (size, id) until the requested id is found or passed.
        while (this.position < this.end) {
            // Scanning stops once the current id's decimal text sorts after the requested id's,
            // e.g. current 5, requested 3 gives false; current 10, requested 9 keeps scanning
            // because "10" sorts before "9".
            if (this.currentField == fieldId) {
                return true;
            } else if (String.valueOf(this.currentField).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            } else {
                // Seeks to the header first, because earlier value reads may have moved the parcel
                // elsewhere.
                this.parcel.setDataPosition(this.position);
                int size = this.parcel.readInt();
                this.currentField = this.parcel.readInt();
                // The size covers the header and the value, so adding it lands on the next header;
                // e.g. a header at 100 with size 12 moves position to 112.
                this.position += size;
            }
        }

        return this.currentField == fieldId;
    }

    @Override
    public int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        return this.parcel.readParcelable(ParcelVersionedParcel.class.getClassLoader());
    }

    @Override
    public String readString() {
        return this.parcel.readString();
    }

    @Override
    public void writeFieldStart(int fieldId) {
        this.closeField();
        this.pendingPosition = fieldId;
        // The offset is recorded before the 0 placeholder is written, so closeField can later
        // write the real size over it.
        this.positions.put(fieldId, this.parcel.dataPosition());
        this.writeInt(0);
        this.writeInt(fieldId);
    }

    @Override
    public void writeBoolean(boolean value) {
        this.parcel.writeInt(value ? 1 : 0);
    }

    @Override
    public void writeByteArray(byte[] bytes) {
        if (bytes != null) {
            this.parcel.writeInt(bytes.length);
            this.parcel.writeByteArray(bytes);
        } else {
            this.parcel.writeInt(-1);
        }
    }

    @Override
    public void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override
    public void writeInt(int value) {
        this.parcel.writeInt(value);
    }

    @Override
    public void writeParcelable(Parcelable parcelable) {
        this.parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public void writeString(String str) {
        this.parcel.writeString(str);
    }

    @Override
    public ParcelVersionedParcel createChild() {
        Parcel parcel = this.parcel;
        int start = this.parcel.dataPosition();
        int position = this.position;
        // If the parent has not read any header yet, the child may run to the parent's end;
        // otherwise it stops at the end of the field just found.
        int end = position == this.start ? this.end : position;
        return new ParcelVersionedParcel(
                parcel,
                start,
                end,
                this.indent + "  ",
                this.readCache,
                this.writeCache,
                this.parcelizerCache
        );
    }

    // Back-fills the size placeholder of the field currently being written.
    public void closeField() {
        int i = this.pendingPosition;
        if (i >= 0) {
            int position = this.positions.get(i);
            // Size is the current end minus the header offset; e.g. header at 40 and parcel now at
            // 56 writes 16 at 40, then moves back to 56 so writing can go on.
            int position2 = this.parcel.dataPosition();
            this.parcel.setDataPosition(position);
            this.parcel.writeInt(position2 - position);
            this.parcel.setDataPosition(position2);
        }
    }
}
