package io.valuesfeng.picker.engine;

/**
 * Stand-in for the picker's Glide-based thumbnail loader (see io.valuesfeng.picker.Picker): the system's
 * picker shows its own thumbnails, so nothing is loaded here.
 */
public class GlideEngine implements LoadEngine {
}
