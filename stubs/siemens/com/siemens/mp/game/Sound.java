package com.siemens.mp.game;

/**
 * Stand-in for the Siemens phone's own sound class: the game only looks for it by name to tell
 * that it runs on a Siemens phone.
 */
public class Sound {
}
