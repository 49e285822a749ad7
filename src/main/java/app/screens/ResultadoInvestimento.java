/*
 * Serializable holder for one simulated investment result, read field by field by
 * ResultadoAdapter. Rates are stored as fractions, and final values are derived there by adding
 * each yield to investimentoTotal.
 */
package app.screens;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

public class ResultadoInvestimento implements Serializable {

    public double investimentoInicial;
    public double investimentoTotal;
    public double meses;
    public double rentabilidade;
    public double rendimentoBruto;
    public double rendimentoLiquido;
    public double impostoTotal;
    @Nullable public String titulo;
    public double taxaImposto;

    @NonNull
    @Override
    public String toString() {
        // titulo is the one field left out of this text, which is labelled ResultadoSimulacao.
        return "ResultadoSimulacao{" +
                "investimentoInicial=" + investimentoInicial +
                ", investimentoTotal=" + investimentoTotal +
                ", meses=" + meses +
                ", rentabilidade=" + rentabilidade +
                ", rendimentoBruto=" + rendimentoBruto +
                ", rendimentoLiquido=" + rendimentoLiquido +
                ", impostoTotal=" + impostoTotal +
                ", taxaImposto=" + taxaImposto +
                '}';
    }

}
