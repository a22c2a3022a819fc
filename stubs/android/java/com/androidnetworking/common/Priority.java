// Stand-in for Fast Android Networking's request priority (only the level the app uses).
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
