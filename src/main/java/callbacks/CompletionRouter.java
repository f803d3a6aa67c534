/*
 * Forwards a Realtime Database write completion, with its error and reference, to a static handler
 * on the object the router was built for. The target is cast to that handler's class, so a kind
 * that doesn't match the target's type throws ClassCastException.
 */
package callbacks;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.obrotro.free.fcm.FCMRegister;
import com.obrotro.free.repository.impl.LoginSignUpRepositoryImpl;

/**
 * Routes a database write completion to the handler selected by {@code kind}.
 */
public final class CompletionRouter implements DatabaseReference.CompletionListener {
    public final int kind;
    public final Object target;

    public CompletionRouter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
        switch (this.kind) {
            case 0:
                FCMRegister.onNewTokenSaved((FCMRegister) this.target, databaseError, databaseReference);
                return;
            case 1:
                FCMRegister.onSaveCompleted((FCMRegister) this.target, databaseError, databaseReference);
                return;
            // Any kind other than 0 or 1, negatives included, is treated as a repository write.
            default:
                LoginSignUpRepositoryImpl.onWriteCompleted((LoginSignUpRepositoryImpl) this.target, databaseError, databaseReference);
                return;
        }
    }
}
