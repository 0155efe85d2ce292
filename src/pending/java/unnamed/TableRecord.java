/*
 * Holds a record of type 15: an optional label, a mode, an optional column table, and three ints,
 * read from and written to a RecordStream. Once a table has been read or written, the remaining
 * ints go through that stream's nested stream. getEntries copies the table's columns into
 * TableColumn objects.
 */
package unnamed;

public final class TableRecord extends RecordBase {
    public int count;
    public String label;
    public int mode;
    public ArrayUtil table;
    public int start;
    public int length;

    @Override
    public final void readFields(RecordStream input) throws InvalidProtocolException {
        // A nonzero int means a label string follows.
        if (input.readInt() != 0) {
            this.label = input.readString();
        }
        this.mode = input.readInt();
        // This int is read and discarded; writeFields fills the slot with mode a second time.
        input.readInt();
        if (input.readInt() != 0) {
            ArrayUtil arrayUtil = this.table;
            // An existing table is reused and read into; otherwise a new ColumnArrayBuilder is
            // created and stored.
            if (arrayUtil == null) {
                ColumnArrayBuilder columnArrayBuilder = new ColumnArrayBuilder((byte) 2);
                this.table = columnArrayBuilder;
                arrayUtil = columnArrayBuilder;
            }
            // the remaining fields are read from the nested stream
            input = input.nested;
            arrayUtil.readFrom(input);
        }
        this.start = input.readInt();
        this.length = input.readInt();
        this.count = input.readInt();
    }

    @Override
    public final int getRecordType() {
        return 15;
    }

    public final ColumnDefinition[] getEntries() {
        // Throws ClassCastException if table is not a ColumnArray, and NullPointerException if it
        // is null.
        ColumnArray columnArray = (ColumnArray) this.table;
        int size = columnArray.count;
        TableColumn[] tableColumnArr = new TableColumn[size];
        for (int i = 0; i < columnArray.count; i++) {
            Column column = columnArray.columns[i];
            TableColumn tableColumn = new TableColumn();
            tableColumn.name = column.name;
            tableColumn.type = column.type;
            tableColumn.flags = column.flags;
            tableColumnArr[i] = tableColumn;
        }
        return tableColumnArr;
    }

    @Override
    public final void writeFields(RecordStream output) {
        String str = this.label;
        // writeObject(label) sits where readFields checks an int before reading the label.
        output.writeObject(str);
        if (str != null) {
            output.writeString(str);
        }
        output.writeInt(this.mode);
        output.writeInt(this.mode);
        // writeObject(table) sits where readFields checks the int that precedes the table.
        output.writeObject(this.table);
        ArrayUtil arrayUtil = this.table;
        if (arrayUtil != null) {
            // the remaining fields are written to the nested stream
            output = output.nested;
            arrayUtil.writeTo(output);
        }
        output.writeInt(this.start);
        output.writeInt(this.length);
    }
}
