/*
 * Switches to manual login with step 3 whatever result arrives.
 */
package unnamed;

final class FwStepThreeConsumer implements LoginSdkCallback<Object> {
   @Override
   public final void onResult(Object result) {
           LoginFacade.switchToManualLogin(3);
      }
}
