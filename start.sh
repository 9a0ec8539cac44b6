#!/bin/bash
# Starts the stand-in server (stubs/) with the built plug-in in a fresh folder run/, and the stand-in
# of Wikipedia and the update API on localhost:$PORT (8765 unless set), which run/'s config.yml names.
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8765}
rm -rf run
mkdir -p run/plugins/WikiBook run/plugins/bStats
cp target/WikiBook-*.jar run/plugins/
sed -e "s|https://%s.wikipedia.org/|http://localhost:$PORT/%s/|" -e "s|https://api.spigotmc.org/|http://localhost:$PORT/|" \
    src/main/resources/config.yml > run/plugins/WikiBook/config.yml
echo "enabled: false" > run/plugins/bStats/config.yml
java -cp stubs/target/server.jar standin.WikiServer "$PORT" stubs/wiki.json &
trap "kill $!" EXIT
until (exec 3<>"/dev/tcp/localhost/$PORT") 2>/dev/null; do sleep 0.2; done
cd run && java -jar ../stubs/target/server.jar
