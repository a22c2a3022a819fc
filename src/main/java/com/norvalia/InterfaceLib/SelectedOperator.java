package com.norvalia.InterfaceLib;

// Callback interface used by the app screens and tasks.
public interface SelectedOperator {
    void callMethod(String oprName, String serviceId, String oprId, String opCode, String planLink);
}
