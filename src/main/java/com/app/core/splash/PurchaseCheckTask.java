package com.app.core.splash;

import app.clicklisteners.ApiClient;

/**
 * Etapa de compra da configuração Brasil. Neste caminho não há cliente de cobrança (a região
 * "Brasil" já foi escolhida ou a assinatura antiga foi encontrada), então nada é consultado: a
 * tarefa só devolve o controle à thread principal, onde PurchaseCheckCallback segue.
 */
public final class PurchaseCheckTask implements Runnable {

    public final ApiClient waiter;

    public PurchaseCheckTask(ApiClient waiter) {
        this.waiter = waiter;
    }

    @Override
    public void run() {
        waiter.resolve(null);
    }
}
