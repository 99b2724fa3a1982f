#!/usr/bin/env bash
# Source step of the Maven build, run by exec-maven-plugin in generate-sources: links every .java and .kt
# file of src/main/java and stubs/ into target/src (the build's one source directory), except those that
# match a pattern of the exclusion list given as $1 (pom.xml's app.excludes: bash globs relative to the
# project directory, one a line). Both kotlinc and javac compile target/src, so an excluded file is seen
# by neither.
set -euo pipefail
shopt -s extglob
mapfile -t patterns < <(printf '%s\n' "${1:-}" | sed 's/^[[:space:]]*//; s/[[:space:]]*$//' | grep -v '^$' || true)
out=target/src
rm -rf $out
mkdir -p $out
n=0; skipped=0
while IFS= read -r f; do
  for p in "${patterns[@]}"; do
    # shellcheck disable=SC2053
    if [[ $f == $p ]]; then skipped=$((skipped + 1)); continue 2; fi
  done
  rel=${f#src/main/java/}; rel=${rel#stubs/}
  mkdir -p "$out/$(dirname "$rel")"
  ln -s "$PWD/$f" "$out/$rel"
  n=$((n + 1))
done < <(find src/main/java stubs -type f \( -name '*.java' -o -name '*.kt' \) 2>/dev/null | sort)
echo "sources.sh: $n files in the build, $skipped excluded"
