package com.telsarix.eloan.careloan.ui.certification;

import com.telsarix.eloan.careloan.ui.certification.maintenance.ManufacturerSelectActivity;

/**
 * The manufacturer picker for driving schools: lists them from the server (channelType "01") and
 * returns the picked name and its id as the activity result.
 */
public class CarSchoolSelectActivity extends ManufacturerSelectActivity {

    @Override
    protected String getTitleText() {
        return "选择驾校";
    }

    @Override
    protected String getChannelType() {
        return "01";
    }
}
