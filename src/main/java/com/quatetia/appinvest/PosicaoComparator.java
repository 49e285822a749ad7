/*
 * A Comparator for Carteira positions, used to sort the asset split screen, that compares
 * getPosicaoAtualReais values directly.
 */
package com.quatetia.appinvest;

import com.quatetia.appinvest.Entidades.Carteira;

import java.util.Comparator;

/**
 * Orders positions by current value in reais, largest first.
 */
public final class PosicaoComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {

        // The casts are unchecked, so any non-Carteira element throws ClassCastException. Equal
        // values return 0, and Collections.sort, being stable, keeps their existing order.
        Carteira c1 = (Carteira) o1;
        Carteira c2 = (Carteira) o2;

        if (c1.getPosicaoAtualReais() > c2.getPosicaoAtualReais()) {
            return -1;
        } else if (c1.getPosicaoAtualReais() < c2.getPosicaoAtualReais()) {
            return 1;
        } else {
            return 0;
        }
    }
}
