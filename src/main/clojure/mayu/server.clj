(ns mayu.server
  (:gen-class)
  (:import (com.sun.net.httpserver HttpExchange HttpHandler HttpServer)
           (java.net InetSocketAddress)
           (java.nio.file Files LinkOption Path Paths)))

(defn- serve-file
  "Answers with the bytes of the regular file under root that the request names, else 404."
  [^Path root ^HttpExchange exchange]
  (let [file (.normalize (.resolve root (subs (.getPath (.getRequestURI exchange)) 1)))
        body (when (and (.startsWith file root)
                        (Files/isRegularFile file (make-array LinkOption 0)))
               (Files/readAllBytes file))]
    (.sendResponseHeaders exchange (if body 200 404) (if body (alength ^bytes body) -1))
    (with-open [out (.getResponseBody exchange)]
      (when body (.write out ^bytes body)))))

(defn -main
  "Serves the files under root (default the current directory) on port (default 8080)."
  [& [port root]]
  (let [root (.normalize (.toAbsolutePath (Paths/get (or root ".") (make-array String 0))))
        server (HttpServer/create (InetSocketAddress. (Integer/parseInt (or port "8080"))) 0)]
    (.createContext server "/" (reify HttpHandler (handle [_ exchange] (serve-file root exchange))))
    (.start server)))
