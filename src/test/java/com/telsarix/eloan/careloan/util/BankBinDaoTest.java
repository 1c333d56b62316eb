/*
 * Looks card numbers up in the bank BIN table copied from the app's assets. A known prefix gives
 * the bank name and card type. A number shorter than any BIN, or one with an unknown prefix, gives
 * null.
 */
package com.telsarix.eloan.careloan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telsarix.eloan.careloan.AppTest;
import com.telsarix.eloan.careloan.bean.BankInfoBin;

import org.junit.Test;

public class BankBinDaoTest extends AppTest {

    @Test
    public void aCardNumberFindsItsBankByItsBinInTheShippedTable() throws Exception {
        AssetDbHelper.copyAssetToDatabase("bankbin.db", app); // as the home screen does
        BankBinDao.init(app, "bankbin.db");

        BankInfoBin icbc = BankBinDao.queryBankInfo(app, "6222021234567890123");
        assertEquals("工商银行 借记卡", icbc.getBankname() + " " + icbc.getBanktype());
        assertEquals("贷记卡", BankBinDao.queryBankInfo(app, "4367281234567890").getBanktype());
        // A bare six-digit prefix is enough for a match.
        assertEquals("兴业银行", BankBinDao.queryBankInfo(app, "622908").getBankname());
        assertNull(BankBinDao.queryBankInfo(app, "62220")); // shorter than any BIN
        assertNull(BankBinDao.queryBankInfo(app, "9999991234567890"));
    }
}
