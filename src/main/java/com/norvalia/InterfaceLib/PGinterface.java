package com.norvalia.InterfaceLib;

import com.norvalia.BeansLib.PatternGroupGeSe;

import java.util.ArrayList;

// Callback interface used by the app screens and tasks.
public interface PGinterface {
    void run(ArrayList<PatternGroupGeSe> list);
}
