/*
 * Holds two MutableLiveData holders, one for integers and one for ConnectionEvent pairs, each
 * starting with no value. The getters return the same instances every time.
 */
package app.state2;

import androidx.lifecycle.MutableLiveData;

public class SportGoalManager {

    public MutableLiveData<Integer> intValues = new MutableLiveData<>();
    public MutableLiveData<ConnectionEvent> pairValues  = new MutableLiveData<>() ;

    public MutableLiveData<Integer> getIntValues() {
        return intValues;
    }

    public MutableLiveData<ConnectionEvent> getPairValues() {
        return pairValues;
    }

    /**
     * A mutable int pair. Changing it through the setters does not notify LiveData observers
     * unless the event is set again.
     */
    public static class  ConnectionEvent  {
        public int first ;
        public int second ;

        public ConnectionEvent(int first, int second) {
            this.first = first;
            this.second = second;
        }

        public int getFirst() {
            return first;
        }

        public int getSecond() {
            return second;
        }

        public void setFirst(int first) {
            this.first = first;
        }

        public void setSecond(int second) {
            this.second = second;
        }
    }
}
