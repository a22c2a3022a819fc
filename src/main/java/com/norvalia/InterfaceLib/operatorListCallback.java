package com.norvalia.InterfaceLib;

import com.norvalia.BeansLib.OperatorListGeSe;

import java.util.ArrayList;

// Callback interface used by the app screens and tasks.
public interface operatorListCallback {
    void run(ArrayList<OperatorListGeSe> list);
}
