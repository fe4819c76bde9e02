package io.valuesfeng.picker.engine;

/** Stand-in for the picker's image-loading engine type (see io.valuesfeng.picker.Picker). */
public interface LoadEngine {
}
