package remote;

/** The game centre's answers: a result code (0 success, 10 service not bound) and its JSON data. */
public class BookInfoConverter {
    public interface ResultCallback {
        void onResult(int result, String data);
    }
}
