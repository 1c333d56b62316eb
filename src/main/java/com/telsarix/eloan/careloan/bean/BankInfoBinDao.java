/*
 * greenDAO data access object that stores BankInfoBin rows in the bankbin table with no primary
 * key. Writing goes through bindValues, which copies the entity's getters into 1-based statement
 * parameters; reading goes through readEntity, which copies 0-based cursor columns starting at an
 * offset. The Properties ordinals, the bind indexes and the cursor positions all follow one order:
 * bankbin, bankname, binlength, banktype, banklength. Because the key type is Void, the key
 * methods return null or false.
 */
package com.telsarix.eloan.careloan.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BankInfoBinDao extends AbstractDao<BankInfoBin, Void> {

    /**
     * Table name used by greenDAO; the column names come from the Properties below.
     */
    public static final String TABLENAME = "bankbin";

    public BankInfoBinDao(DaoConfig config) {
        super(config);
    }

    /**
     * Form used by DaoSession, which passes itself so the DAO is tied to that session.
     */
    public BankInfoBinDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BankInfoBin entity) {
        // Prepared statements are reused, so clearing first makes any null field left unbound be
        // written as NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long bankbin = entity.getBankbin();
        if (bankbin != null) {
            stmt.bindLong(1, bankbin);
        }

        String bankname = entity.getBankname();
        if (bankname != null) {
            stmt.bindString(2, bankname);
        }
        // Primitive ints are always bound, so an unset length is stored as 0.
        stmt.bindLong(3, entity.getBinlength());

        String banktype = entity.getBanktype();
        if (banktype != null) {
            stmt.bindString(4, banktype);
        }
        stmt.bindLong(5, entity.getBanklength());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BankInfoBin entity) {
        stmt.clearBindings();

        Long bankbin = entity.getBankbin();
        if (bankbin != null) {
            stmt.bindLong(1, bankbin);
        }

        String bankname = entity.getBankname();
        if (bankname != null) {
            stmt.bindString(2, bankname);
        }
        stmt.bindLong(3, entity.getBinlength());

        String banktype = entity.getBanktype();
        if (banktype != null) {
            stmt.bindString(4, banktype);
        }
        stmt.bindLong(5, entity.getBanklength());
    }

    @Override
    protected final Void updateKeyAfterInsert(BankInfoBin entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(BankInfoBin entity) {
        return null;
    }

    @Override
    public boolean hasKey(BankInfoBin entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public BankInfoBin readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset+4; with offset 2, bankbin comes from
        // column 2 and banklength from column 6. Nullable columns are checked with isNull so they
        // become null rather than 0.
        BankInfoBin entity = new BankInfoBin(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // bankbin
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bankname
                cursor.getInt(offset + 2), // binlength
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // banktype
                cursor.getInt(offset + 4) // banklength
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BankInfoBin entity, int offset) {
        entity.setBankbin(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBankname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBinlength(cursor.getInt(offset + 2));
        entity.setBanktype(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBanklength(cursor.getInt(offset + 4));
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * Properties of entity BankInfoBin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 must match the cursor positions in readEntity; none is marked as the
         * primary key.
         */
        public final static Property Bankbin = new Property(0, Long.class, "bankbin", false, "bankbin");
        public final static Property Bankname = new Property(1, String.class, "bankname", false, "bankname");
        public final static Property Binlength = new Property(2, int.class, "binlength", false, "binlength");
        public final static Property Banktype = new Property(3, String.class, "banktype", false, "banktype");
        public final static Property Banklength = new Property(4, int.class, "banklength", false, "banklength");
    }

}
