// Stand-in for Firebase Remote Config: a real-time config update.
package com.google.firebase.remoteconfig;

public abstract class ConfigUpdate {
}
