/*
 * Calls the fragment's loadQuotes when the thread runs, printing any exception so it does not
 * escape run.
 */
package app.quotes;

public final class IndicesQuotesThread extends Thread {
  
	public final IndicesPageFragment fragment;
	
	public IndicesQuotesThread(IndicesPageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {  
	    try {
	    	fragment.loadQuotes();
	    } catch (Exception e) {  
	      e.printStackTrace();
	    } 
	}
}
