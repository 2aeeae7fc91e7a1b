/*
 * Stand-in for Minecraft's MessageSignatureData: chat lines here carry none.
 */
package net.minecraft;

public class class_7469 {
}
