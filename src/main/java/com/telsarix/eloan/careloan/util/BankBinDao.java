/*
 * Opens a greenDAO database once and looks up card-issuer rows whose bin is a prefix of a given
 * card number. init must run before queryBankInfo; until then lookups return null. The two static
 * fields are set together inside one synchronized block and shared by all callers.
 */
package com.telsarix.eloan.careloan.util;

import android.content.Context;
import android.database.Cursor;

import com.telsarix.eloan.careloan.bean.BankInfoBin;
import com.telsarix.eloan.careloan.bean.BankInfoBinDao;
import com.telsarix.eloan.careloan.bean.DaoMaster;
import com.telsarix.eloan.careloan.bean.DaoSession;

import org.greenrobot.greendao.database.Database;

public class BankBinDao{

    public static BankInfoBinDao bankInfoDao;

    private static DaoSession daoSession;

    /**
     * 数据库初始化
     */
    public static void init(Context context,String dbName){
        // Double-checked initialization means only the first call's context and dbName take
        // effect. Later calls with another name reuse the database already open.
        if (null==bankInfoDao){
            synchronized (BankBinDao.class){
                if (null==bankInfoDao){
                    //创建数据库
                    DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(context,dbName,null);
                    Database db=openHelper.getWritableDb();
                    daoSession=new DaoMaster(db).newSession();
                    bankInfoDao=daoSession.getBankInfoBinDao();
                }
            }
        }
    }

    /**
     * 查询银行信息
     */
    public static BankInfoBin queryBankInfo(Context context, String bankNo) {
        if (bankInfoDao != null) {
            // Only the first 11 characters are matched, e.g. "6222021234567890123" becomes
            // "62220212345"; shorter numbers are used whole.
            if (bankNo.length()>=11)bankNo = bankNo.substring(0, 11);
            try {
                BankInfoBin bankInfoBin = null;

                // The card number is bound as a parameter and tested with LIKE against each stored
                // bin followed by %. A row therefore matches when the card number starts with that
                // bin.
                String sql = "select * from " + bankInfoDao.getTablename() + " where ? like bankbin.bankbin||'%'";
                Cursor cursor = daoSession.getDatabase().rawQuery(sql, new String[]{bankNo});
                try {
                    // Columns are read by position 0 to 4, so they depend on the table's column
                    // order. When several bins match, each row overwrites the previous object and
                    // the last row returned wins.
                    while (cursor.moveToNext()){
                        bankInfoBin=new BankInfoBin();
                        bankInfoBin.setBankbin(cursor.getLong(0));
                        bankInfoBin.setBankname(cursor.getString(1));
                        bankInfoBin.setBinlength(cursor.getInt(2));
                        bankInfoBin.setBanktype(cursor.getString(3));
                        bankInfoBin.setBanklength(cursor.getInt(4));
                    }
                } finally {
                    cursor.close();
                }
                return bankInfoBin;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

}
