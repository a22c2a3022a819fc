package com.norvalia.InterfaceLib;

import java.util.ArrayList;

// Callback interface used by the app screens and tasks.
public interface ListCallback {
    void run(ArrayList<String> list);
}
