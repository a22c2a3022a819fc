package com.norvalia.InterfaceLib;

import com.norvalia.BeansLib.TRLDefaultGeSe;

import java.util.ArrayList;

// Callback interface used by the app screens and tasks.
public interface trlCallback {
    void run(ArrayList<TRLDefaultGeSe> list);
}
