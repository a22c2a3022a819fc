package com.norvalia.InterfaceLib;

// Callback interface used by the app screens and tasks.
public interface clearControl {
    void onClearControl();

    void selectCall(int position);
}
