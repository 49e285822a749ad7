/*
 * Pager adapter that keeps tab fragments and their titles in two parallel lists, appended and
 * removed together at the same index. Each added fragment gets its title as the "title" argument,
 * which the tab fragments read to decide what to show. The constructor that takes selectedItem
 * switches getPageTitle to a fixed list of eight portfolio titles.
 */
package app.screens;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class TabsPagerAdapter extends FragmentPagerAdapter {
    /**
     * fragments and titles must stay the same length; every add and remove below changes both at
     * the same index.
     */
    public final ArrayList<Fragment> fragments = new ArrayList();
    public final ArrayList<String> titles = new ArrayList();
    /**
     * Null by default; set to "carteira" only by the second constructor.
     */
    public String tipo = null;

    public TabsPagerAdapter(FragmentManager fragmentManager){
        super(fragmentManager);
    }

    /**
     * This constructor marks the adapter as "carteira", so getPageTitle returns the fixed portfolio titles
     * instead of the stored ones.
     */
    public TabsPagerAdapter(FragmentManager fragmentManager, int selectedItem) {
        super(fragmentManager);
        tipo = "carteira";
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Both "title" and "TAG" get the title; any arguments already set on the fragment are
     * replaced.
     */
    public void addFragment(Fragment fragment, String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("TAG",title);
        fragment.setArguments(args);
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    /**
     * News tabs are always titled "Notícias" and also carry the subject as the "assunto" argument.
     */
    public void addNoticiasFragment(NoticiasFragment fragment, String assunto) {
        Bundle args = new Bundle();
        String title = "Notícias";
        args.putString("title", title);
        args.putString("assunto", assunto);
        args.putString("TAG",title);
        fragment.setArguments(args);
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    /**
     * A fragment that is not in the list changes nothing, but the pager is still notified.
     */
    public void removeFragment(Fragment fragment) {
        int index = this.fragments.indexOf(fragment);
        if (index >= 0) {
            this.fragments.remove(index);
            this.titles.remove(index);
        }
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles.get runs before the mode check, so even in "carteira" mode position must be valid
        // in titles.
        System.out.println("posicao tab: "+titles.get(position));

        // In this mode only positions 0 to 7 have a title; the stored titles are ignored.
        if(tipo != null && tipo.equals("carteira") ){
            ArrayList<String> teste = new ArrayList<>();
            teste.add("RESUMO");
            teste.add("MEUS ATIVOS");
            teste.add("LUCRO POR VENDA");
            teste.add("IMPOSTO DE RENDA");
            teste.add("RENTABILIDADE");
            teste.add("COMPRAS");
            teste.add("VENDAS");
            teste.add("PROVENTOS");
            return (CharSequence)teste.get(position);
        }

        return (CharSequence)this.titles.get(position);
    }
}
