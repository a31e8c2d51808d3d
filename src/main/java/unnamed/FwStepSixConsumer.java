/*
 * Switches to manual login with step 6 whatever result arrives.
 */
package unnamed;

final class FwStepSixConsumer implements LoginSdkCallback<Object> {
   @Override
   public final void onResult(Object result) {
           LoginFacade.switchToManualLogin(6);
      }
}
