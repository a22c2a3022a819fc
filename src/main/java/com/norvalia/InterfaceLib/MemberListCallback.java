package com.norvalia.InterfaceLib;

import com.norvalia.BeansLib.MemebrListGeSe;

import java.util.ArrayList;

// Callback interface used by the app screens and tasks.
public interface MemberListCallback {
    void run(ArrayList<MemebrListGeSe> list);
}
