/*
 * Forwards its Object methods and main to functions held in Clojure vars of the mayu.server
 * namespace. Loading the class loads that namespace. Each method then reads its var at call time
 * and falls back to Object's behavior when the var is unbound or holds null; main throws instead.
 */
package mayu;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

public class server {
   /**
    * internPrivate creates the var if it is absent, so these fields exist before the static block
    * loads the namespace that may define them.
    */
   private static final clojure.lang.Var equalsVar = Var.internPrivate("mayu.server", "-equals");

   private static final clojure.lang.Var cloneVar = Var.internPrivate("mayu.server", "-clone");

   private static final clojure.lang.Var mainVar = Var.internPrivate("mayu.server", "-main");

   private static final clojure.lang.Var toStringVar = Var.internPrivate("mayu.server", "-toString");

   private static final clojure.lang.Var hashCodeVar = Var.internPrivate("mayu.server", "-hashCode");

   static {
       try {
           // Any load failure is rethrown unchecked, so initializing the class fails.
           Util.loadWithClass("/mayu/server", server.class);
       } catch (Throwable e) {
           throw Util.sneakyThrow(e);
       }
   }

   public String toString() {
       // The var is read on every call, so redefining the Clojure function takes effect without
       // reloading the class.
       final Object fn = (toStringVar.isBound() ? toStringVar.get() : null);
       if (fn != null) {
           String ret = (String)((IFn)fn).invoke(this);
           return ret;
       } else {
           return super.toString();
       }
   }

   public boolean equals(Object obj) {
       final Object fn = (equalsVar.isBound() ? equalsVar.get() : null);
       if (fn != null) {
           // The function must return a Boolean, or this cast throws ClassCastException.
           boolean ret = ((Boolean)((IFn)fn).invoke(this, obj)).booleanValue();
           return ret;
       } else {
           return super.equals(obj);
       }
   }

   public int hashCode() {
       final Object fn = (hashCodeVar.isBound() ? hashCodeVar.get() : null);
       if (fn != null) {
           // Any Number is accepted and narrowed with intValue.
           int ret = ((Number)((IFn)fn).invoke(this)).intValue();
           return ret;
       } else {
           return super.hashCode();
       }
   }

   public Object clone() {
       try {
           final Object fn = (cloneVar.isBound() ? cloneVar.get() : null);
           if (fn != null) {
               Object ret = ((IFn)fn).invoke(this);
               return ret;
           } else {
               return super.clone();
           }
       } catch (Throwable e) {
           // Rethrows checked exceptions, such as one from super.clone, without wrapping them.
           throw Util.sneakyThrow(e);
       }
   }

   public static void main(String[] args) {
       // The args array becomes a seq, and applyTo passes each string as a separate argument.
       final Object fn = (mainVar.isBound() ? mainVar.get() : null);
       if (fn != null) {
           ((IFn)fn).applyTo(RT.seq(args));
       } else {
           throw new UnsupportedOperationException("mayu.server/-main not defined");
       }
   }
}
