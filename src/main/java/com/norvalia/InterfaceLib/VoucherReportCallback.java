package com.norvalia.InterfaceLib;

import com.norvalia.BeansLib.VoucherGeSe;

import java.util.ArrayList;

// Callback interface used by the app screens and tasks.
public interface VoucherReportCallback {
    void run(ArrayList<VoucherGeSe> list);
}
