package com.norvalia.InterfaceLib;

import com.norvalia.BeansLib.TopupReceiveListGeSe;

import java.util.ArrayList;

// Callback interface used by the app screens and tasks.
public interface TopupReceiveCallback {
    void run(ArrayList<TopupReceiveListGeSe> list);
}
