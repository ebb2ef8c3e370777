/*
 * Keeps one shared instance holding fifteen opaque colours and returns one of them at random on
 * each call.
 */
package com.zalrofen.custom;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Picks avatar colours at random from a fixed palette.
 */
public class ColorGenerator {

    /**
     * Darker material palette shades, so the white letters stay readable.
     */
    public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            0xffd32f2f,
            0xffc2185b,
            0xff7b1fa2,
            0xff512da8,
            0xff303f9f,
            0xff1976d2,
            0xff0277bd,
            0xff00838f,
            0xff00796b,
            0xff388e3c,
            0xff558b2f,
            0xffe64a19,
            0xffef6c00,
            0xff795548,
            0xff546e7a
    ));

    private final List<Integer> colors;
    private final Random random;

    private ColorGenerator(List<Integer> colorList) {
        colors = colorList;
        // Seeded with the current time, so the order of colours differs from run to run.
        random = new Random(System.currentTimeMillis());
    }

    public int getRandomColor() {
        // nextInt(size) gives an index from 0 to 14 with equal chance, so any colour may repeat on
        // consecutive calls.
        return colors.get(random.nextInt(colors.size()));
    }
}
