package com.norvalia.InterfaceLib;

import com.norvalia.BeansLib.TrnReportStatusGeSe;

import java.util.ArrayList;

// Callback interface used by the app screens and tasks.
public interface TrnStatusCallback {
    void run(ArrayList<TrnReportStatusGeSe> list);
}
