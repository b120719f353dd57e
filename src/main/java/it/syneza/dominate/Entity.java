package it.syneza.dominate;

import java.io.Serializable;

/**
 * Interfaccia delle entità.
 *
 * @param <I> Il tipo dell'identificativo.
 */
public interface Entity<I extends Serializable> {

    /**
     * @return L'identificativo dell'entità.
     */
    I getId();
}
