package com.norvalia.InterfaceLib;

import com.norvalia.BeansLib.LastRechargeGeSe;

import java.util.ArrayList;

// Callback interface used by the app screens and tasks.
public interface LastRechargeCallback {
    void run(ArrayList<LastRechargeGeSe> list);
}
