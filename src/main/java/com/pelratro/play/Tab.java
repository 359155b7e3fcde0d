/*
 * Lists the four top-level tabs in declaration order.
 */
package com.pelratro.play;

public enum Tab { CANAIS, FILMES, SERIES, FUTEBOL }
