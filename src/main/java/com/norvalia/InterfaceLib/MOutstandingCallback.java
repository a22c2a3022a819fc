package com.norvalia.InterfaceLib;

import com.norvalia.BeansLib.MOutstandingGeSe;

import java.util.ArrayList;

// Callback interface used by the app screens and tasks.
public interface MOutstandingCallback {
    void run(ArrayList<MOutstandingGeSe> list);
}
