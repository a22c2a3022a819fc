package com.norvalia.InterfaceLib;

import java.util.ArrayList;

// Callback interface used by the app screens and tasks.
public interface checkedlist {
    void run(ArrayList<String> selectedValues);
}
