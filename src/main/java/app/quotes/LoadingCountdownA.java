package app.quotes;

public final class LoadingCountdownA extends Thread {
  
	public final LoadingFragment fragment;
	
	public LoadingCountdownA(LoadingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {  
	    // Any failure in loadQuotes is only printed. The thread ends without retrying.
	    try {
	    	fragment.loadQuotes();
	    } catch (Exception e) {  
	      e.printStackTrace();
	    } 
	}
}
